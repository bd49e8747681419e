package com.velsabex.mifisetting.util;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the recharge server's SOAP-style replies.
 */
public class SoapXML {

    /**
     * Text of the first element named tag; null when the document has none.
     */
    public static String readXMLByPull(InputStream inputStream, String tag) throws XmlPullParserException, IOException {
        // The stream is not closed here, so the caller keeps ownership of it.
        XmlPullParser parser = Xml.newPullParser();
        // With namespaces processed, a prefixed element such as "ns:tag" is matched by its local
        // name.
        parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
        parser.setInput(inputStream, "UTF-8");
        int eventType = parser.getEventType();
        while (eventType != XmlPullParser.END_DOCUMENT) {
            // getName() is null for text and other non-tag events, so those never match.
            if (eventType == XmlPullParser.START_TAG && tag.equals(parser.getName())) {
                // nextText() gives "" for an empty element and throws XmlPullParserException if
                // the element holds child elements.
                return parser.nextText();
            }
            eventType = parser.next();
        }
        return null;
    }
}
