/*
 * Stand-in for the app's clouds (see CloudServer): one area of them (accounts, the remote library,
 * the user's cloud, the TV guide...), a handler class of its own.
 */
package cloud;

public interface Area {

    /** The answer to a call of this area, or null when the call is not one of its own. */
    Call.Reply answer(Call call) throws Exception;
}
