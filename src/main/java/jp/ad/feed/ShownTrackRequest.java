/*
 * Sends a shown-tracking request for one ad index. The URL is the base URL, then the media code,
 * then "/mbshown.cgi?idx=" with the index, then "&ucd=" with AdController's session key. Responses
 * are read as in SessionRequest: one read of at most 200 bytes, null on an empty stream or read
 * failure, and the stream closed afterwards.
 */
package jp.ad.feed;

import java.io.IOException;
import java.io.InputStream;

class ShownTrackRequest extends HttpLoader
{
    private final int index;
    private final String mediaCode;
    
    ShownTrackRequest(String mediaCode, int index)
    {
        this.index = index;
        this.mediaCode = mediaCode;
    }
    
    protected String readResponse(InputStream in)
    {
        String response = null;
        byte buf[] = new byte[200];
        try {
            int length = in.read(buf);
            if (length > 0) {
                response = new String(buf, 0, length);
            }

        }
        catch (IOException ex)
        {
            AdController._logException(ex);
        }
        finally
        {
            try
            {
                in.close();
            }
            catch (IOException ex)
            {
                
            }
        }
        
        return response;
    };
    
    @Override
    protected Object parseContent(InputStream in) {
        return readResponse(in);
    }
    
    @Override
    public String getUrl()
    {
        // With mediaCode "m1" and index 3, the tail of the URL is "m1/mbshown.cgi?idx=3&ucd="
        // followed by the key. The key is read when getUrl runs, not at construction, and no value
        // is URL-encoded.
        return new StringBuilder()
                .append(getBaseUrl())
                .append(mediaCode)
                .append("/mbshown.cgi?idx=")
                .append(index)
                .append("&ucd=")
                .append(AdController._sessionKey)
                .toString();
    }
}
