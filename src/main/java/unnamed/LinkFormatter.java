/*
 * Splits text on runs of whitespace and wraps each word that parses as a URL in an HTML link;
 * every word, linked or not, is followed by one space.
 */
package unnamed;

import java.net.MalformedURLException;
import java.net.URL;

public class LinkFormatter {

    public String linkify(String text) {

        String []words = text.split("\\s+");
        String message = "";

        for (String word : words) {
            try {
                URL url = new URL(word);
                message += "<a href=\"" + url + "\">" + url + "</a> ";
            } catch (MalformedURLException e) {
                message += word + " ";
            }
        }

        return message;
    }
}
