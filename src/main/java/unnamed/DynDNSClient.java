package unnamed;

import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

/**
 * DynDNS client. Sends the update for the host, with login and password as HTTP Basic
 * credentials, to the address in the system property "ddns.url", in a thread of its own.
 */
public class DynDNSClient
        implements Runnable {

    private String host;
    private String login;
    private String password;

    public DynDNSClient(String host, String login, String password) {
        this.host = host;
        this.login = login;
        this.password = password;
        new Thread(this).start();
    }

    public void run() {
        String url = System.getProperty("ddns.url");
        if (url == null) {
            url = "http://members.dyndns.org/nic/update";
        }
        HttpConnection hc = null;
        try {
            hc = (HttpConnection) Connector.open(url + "?hostname=" + host);
            hc.setRequestProperty("Authorization", "Basic " + base64((login + ":" + password).getBytes()));
            hc.setRequestProperty("User-Agent", "httpd4mobile - 1.1");
            InputStream in = hc.openInputStream();
            StringBuffer answer = new StringBuffer();
            int ch;
            while ((ch = in.read()) != -1) {
                answer.append((char) ch);
            }
            in.close();
            Logger.log("Info: DynDNSClient -> run() DynDNS answer for " + host + ": " + answer.toString().trim());
        } catch (Exception e) {
            Logger.log("Error: DynDNSClient -> run() DynDNS registration failed. Java Exception:" + e);
        } finally {
            try {
                if (hc != null) {
                    hc.close();
                }
            } catch (Exception e) {
            }
        }
    }

    private static String base64(byte[] data) {
        String chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";
        StringBuffer out = new StringBuffer();
        for (int i = 0; i < data.length; i += 3) {
            int b = (data[i] & 0xff) << 16;
            if (i + 1 < data.length) {
                b |= (data[i + 1] & 0xff) << 8;
            }
            if (i + 2 < data.length) {
                b |= data[i + 2] & 0xff;
            }
            out.append(chars.charAt((b >> 18) & 63));
            out.append(chars.charAt((b >> 12) & 63));
            out.append(i + 1 < data.length ? chars.charAt((b >> 6) & 63) : '=');
            out.append(i + 2 < data.length ? chars.charAt(b & 63) : '=');
        }
        return out.toString();
    }
}
