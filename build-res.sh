#!/bin/bash
# Run by Maven before compiling: unpacks the aar libraries (classes into target/classes), makes R for
# the app and each library with one Debian aapt run, and points Robolectric at the manifest and apk.
set -e
cd target
rm -rf gen lib && mkdir -p gen lib classes test-classes/com/android/tools
res=() pkgs=()
for a in aar/*.aar; do
  d=lib/$(basename "$a" .aar)
  unzip -qo "$a" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d classes; done
  [ -d "$d/res" ] && res+=(-S "$d/res")
  [ -s "$d/R.txt" ] && pkgs+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | cut -d'"' -f2)")
done
sed -i 's|<id name="\([^"]*\)"\s*/>|<item type="id" name="\1"/>|' lib/*/res/values/*.xml
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -J gen -F resources.ap_ \
  -S ../src/main/res "${res[@]}" --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=%s\n' \
  "$PWD/../src/main/AndroidManifest.xml" "$PWD/resources.ap_" com.drasavik.twitter.video.downloader \
  > test-classes/com/android/tools/test_config.properties
