/*
 * Reuses PostCallback unchanged; only the class name marks a GET reply.
 */
package app.network;

/** The reply of a GET request, handled like a POST reply. */
public class GetCallback extends PostCallback {
    public GetCallback(WebRequester requester, String tagName) {
        super(requester, tagName);
    }
}
