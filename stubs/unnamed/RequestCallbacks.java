// Stand-in for the outside library's request callbacks, called on the main thread as Volley delivers.
package unnamed;

public interface RequestCallbacks {

    interface Success<T> {
        void onSuccess(T response);
    }

    interface Failure {
        void onFailure(RequestError error);
    }
}
