// Stand-in for the host platform's ResManager: the text of a message, formatted with its arguments.
package kd.bos.dataentity.resource;

public final class ResManager {

    private ResManager() {
    }

    public static String loadKDString(String text, String key, String bundle, Object... args) {
        return args == null || args.length == 0 ? text : String.format(text, args);
    }
}
