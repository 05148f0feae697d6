package unnamed;

/**
 * Logger of httpd4mobile: every line goes to the console.
 */
public class d {

    public static void a(String line) {
        System.out.println(line);
    }
}
