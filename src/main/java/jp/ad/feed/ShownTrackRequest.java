package jp.ad.feed;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reports that an ad was shown. The request carries the index and the current session key.
 */
class ShownTrackRequest extends HttpLoader
{
    private final int index;
    private final String mediaCode;
    
    ShownTrackRequest(String mediaCode, int index)
    {
        this.index = index;
        this.mediaCode = mediaCode;
    }
    
    protected String readResponse(InputStream st)
    {
        String s = null;
        byte buf[] = new byte[200];
        try {
            int l = st.read(buf);
            if (l > 0) {
                s = new String(buf, 0, l);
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
                st.close();
            }
            catch (IOException ex)
            {
                
            }
        }
        
        return s;
    };
    
    @Override
    protected Object parseContent(InputStream st) {
        return readResponse(st);
    }
    
    @Override
    public String getUrl()
    {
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
