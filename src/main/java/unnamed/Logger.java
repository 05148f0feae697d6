package unnamed;

/**
 * Logger of httpd4mobile: every line goes to the console.
 */
public class Logger {

    public static void log(String line) {
        System.out.println(line);
    }
}
