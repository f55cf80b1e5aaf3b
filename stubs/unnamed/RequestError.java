// Stand-in for the outside library's request error: carries Volley's error.
package unnamed;

public class RequestError extends Exception {

    public RequestError(Throwable cause) {
        super(cause.toString(), cause);
    }
}
