// Stand-in for the host platform's Log: "{}" placeholders filled in, written to standard error.
package kd.bos.logging;

public class Log {

    private final String name;

    Log(String name) {
        this.name = name;
    }

    public void info(String message, Object... args) {
        write("INFO", message, args);
    }

    public void error(String message, Throwable error) {
        // Appends only the throwable's toString, whereas the host's logger also records its stack
        // trace.
        write("ERROR", message + " " + error, new Object[0]);
    }

    private void write(String level, String message, Object[] args) {
        StringBuilder text = new StringBuilder();
        int from = 0;
        for (Object arg : args) {
            int at = message.indexOf("{}", from);
            if (at < 0) {
                break;
            }
            text.append(message, from, at).append(arg);
            from = at + 2;
        }
        text.append(message.substring(from));
        System.err.println(level + " " + name + " - " + text);
    }
}
