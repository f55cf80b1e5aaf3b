// Stand-in for the outside library's JSON array request: a Volley JsonArrayRequest.
package unnamed;

import com.android.volley.toolbox.JsonArrayRequest;

import org.json.JSONArray;

public class JsonArrayFetchRequest extends JsonArrayRequest {

    public JsonArrayFetchRequest(int method, String url, JSONArray body, RequestCallbacks.Success<JSONArray> success, RequestCallbacks.Failure failure) {
        super(method, url, body, success::onSuccess, error -> failure.onFailure(new RequestError(error)));
    }
}
