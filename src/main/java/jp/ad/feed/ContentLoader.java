/*
 * Fetches content XML from a URL built from the media code, session key and content index, and
 * turns it into a ContentRequest. The HttpLoader hook parseContent hands the response stream to
 * loadContents, which sets up a UTF-8 pull parser and calls parseContents. Any parse exception is
 * logged and yields null. parseContents keeps the names of open elements on a small stack and
 * builds a request per content element from its path and text children. It starts each finished
 * request and returns the first one, or a placeholder when none was found.
 */
package jp.ad.feed;

import android.util.Log;
import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

class ContentLoader extends HttpLoader {

	//-----------------------------------------------------------------------
	//  static methods
	//-----------------------------------------------------------------------
	static private String getAttributeValue(XmlPullParser pullParser, String attr)
	{
		// Scans attributes in order and returns the first match, or null when the attribute is
		// absent.
		String value = null;

		int n = pullParser.getAttributeCount();
		for (int i = 0; i < n; i++) {
			String name = pullParser.getAttributeName(i);
			if (attr.equals(name)) {
				value = pullParser.getAttributeValue(i);
				break;
			}
		}
		return value;
	}

	//-----------------------------------------------------------------------
	//  methods
	//-----------------------------------------------------------------------
	protected ContentLoader(int index, String mediaCode, PopupStyle format) {
		contentIndex = index;
		this.mediaCode = mediaCode;
		this.format = format;
	}

	private ContentRequest parseContents(XmlPullParser parser) throws IOException, XmlPullParserException {
		ContentRequest result = null;
		ContentRequest creative = null;
		String key = null;
		int eventType = parser.getEventType();
		// Stack of open element names, with elements[depth] the innermost; depth -1 means no
		// element is open.
		String[] elements = new String[8];
		int depth = -1;
		String base = null;
		String textTagName = null;
		while (eventType != XmlPullParser.END_DOCUMENT) {
			if(AdConfig.logLevel > 2){
				Log.v("aid", "xml eventType:"+eventType);
			}
			switch (eventType) {
			case XmlPullParser.START_TAG:
				elements[++depth] = parser.getName();
				if (elements[depth].equals("content")) {
					// A content tag seen while another request is still being built does not
					// replace it.
					if (creative == null) {
						// A missing or non-numeric idx throws here, which loadContents catches, so
						// the whole load yields null.
						int idx = Integer.parseInt(getAttributeValue(parser, "idx"));
						key = getAttributeValue(parser, "key");
						creative = new ContentRequest(idx, key, format);
						if (AdConfig.logLevel > 0) {
							Log.v("aid", " new content key:" + creative.key + ",idx:" + creative.contentIdx);
						}
					}
				} else if (elements[depth].equals("imgbase")) {
					// Prefix for later relative image paths; it stays null if no imgbase came
					// first.
					base = getAttributeValue(parser, "href");
				} else if (elements[depth].equals("path") || elements[depth].equals("text")) {
					// The name attribute picks the attribute key under which the following text is
					// stored.
					textTagName = getAttributeValue(parser, "name");
				}
				break;
			case XmlPullParser.TEXT:
				if (depth >= 0) {// text outside any element has no enclosing tag
					if (elements[depth].equals("path")) {
						String imagePath = parser.getText();
						// A relative path such as "a.png" becomes base + "a.png", while an
						// absolute URL is appended to the current contentPath.
						if( !imagePath.startsWith("http://") && !imagePath.startsWith("https://")){
							creative.contentPath = base + imagePath;
						}else{
							creative.contentPath = creative.contentPath + imagePath;
						}
						if (AdConfig.logLevel > 0) {
							Log.v("aid", "iconURL:" + creative.contentPath);
						}
					} else if (elements[depth].equals("text")) {
						// Text without a name attribute is stored under the empty key.
						String textKey = textTagName != null ? textTagName : "";
						String text = creative.getAttribute(textKey);
						// Text for a key already stored is appended to, so repeated pieces under
						// one name concatenate.
						if(text != null){
							text += parser.getText();
						}else{
							text = parser.getText();
						}
						creative.putAttribute(textKey, text);
					}
				}
				break;
			case XmlPullParser.END_TAG:
				// Only a content end tag finishes a request; later requests are started too but
				// only the first is returned.
				if (elements[depth].equals("content") && creative != null) {
					creative.start();
					if(result == null){
						result = creative;
					}
					creative = null;
				}
				elements[depth--] = null;
				break;
			}
			eventType = parser.next();
		}
		// With no content element, a request keyed "0" at this loader's own index is returned
		// instead of null.
		if(result == null){
			result = new ContentRequest(contentIndex, "0", format);
		}
		return result;
	}

	protected ContentRequest loadContents(InputStream in) {
		XmlPullParser parser = Xml.newPullParser();
		ContentRequest result = null;
		try {
			parser.setInput(in, "UTF-8");
			result = parseContents(parser);

		} catch (Exception e) {
			AdController._logException(e);
		}
		return result;
	}

	//-----------------------------------------------------------------------
	//  from HttpLoader
	//-----------------------------------------------------------------------
	@Override
	protected Object parseContent(InputStream in) {
		return loadContents(in);
	}

	@Override
	public String getUrl() {
		// PLAIN_TEXT requests add a fixed 310x310 size parameter to the query.
		if(this.format == PopupStyle.PLAIN_TEXT){
			return ""+getBaseUrl()+mediaCode+"/mbget.cgi?ucd="+AdController._sessionKey+"&idx="+contentIndex+"&size=310x310";
		}else{
			return ""+getBaseUrl()+mediaCode+"/mbget.cgi?ucd="+AdController._sessionKey+"&idx="+contentIndex;
		}
	}

	//-----------------------------------------------------------------------
	//  instance variables
	//-----------------------------------------------------------------------
	private final int contentIndex;
	private String mediaCode;

	private final PopupStyle format;
}
