package renterix.com.raworkapp_android.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Prepares rich-text HTML from the server for a WebView as wide as the phone.
 */
public class HtmlUtils {
    private static final Pattern IMG = Pattern.compile("<img\\b([^>]*)>", Pattern.CASE_INSENSITIVE);
    private static final Pattern SIZE_ATTR = Pattern.compile("\\s(width|height|style)\\s*=\\s*(\"[^\"]*\"|'[^']*'|[^\\s>]*)", Pattern.CASE_INSENSITIVE);

    private HtmlUtils() {
    }

    /**
     * The content in a page scaled to the device width, with every picture shrunk to fit the
     * width (its fixed width, height and style dropped)
     */
    public static String getNewContent(String htmlText) {
        String body = htmlText == null ? "" : htmlText;
        Matcher m = IMG.matcher(body);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            String attrs = SIZE_ATTR.matcher(m.group(1)).replaceAll("");
            m.appendReplacement(sb, Matcher.quoteReplacement(
                    "<img style=\"max-width:100%;height:auto\"" + attrs + ">"));
        }
        m.appendTail(sb);
        return "<html><head><meta name=\"viewport\" content=\"width=device-width,initial-scale=1\">"
                + "<style>body{margin:8px;word-wrap:break-word}</style></head><body>"
                + sb + "</body></html>";
    }
}
