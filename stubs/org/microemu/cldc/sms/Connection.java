/*
 * Stand-in for the phone's SMS radio: MicroEmulator's Connector loads this class for sms://
 * addresses. It sends nothing; it keeps and prints every text message sent through it.
 */
package org.microemu.cldc.sms;

import java.util.Vector;

import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

import org.microemu.cldc.ClosedConnection;

public class Connection implements ClosedConnection, MessageConnection {

    /** every message sent, as "sms://<to> <text>" */
    public static final Vector sent = new Vector();
    private String address;

    public javax.microedition.io.Connection open(String name) {
        Connection connection = new Connection();
        connection.address = name;
        return connection;
    }

    public Message newMessage(String type) {
        if (!TEXT_MESSAGE.equals(type)) {
            throw new IllegalArgumentException("only text messages: " + type);
        }
        return new Text();
    }

    public void send(Message msg) {
        String line = address + " " + ((Text) msg).text;
        sent.addElement(line);
        System.out.println("SMS stand-in sent: " + line);
    }

    public void close() {
    }

    private static class Text implements TextMessage {

        String text;

        public void setPayloadText(String data) {
            text = data;
        }
    }
}
