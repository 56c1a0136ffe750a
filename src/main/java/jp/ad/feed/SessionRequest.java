package jp.ad.feed;

import java.io.IOException;
import java.io.InputStream;

/**
 * Fetches a session response with the same 200-byte, single-read handling as ShownTrackRequest.
 */
class SessionRequest extends HttpLoader
{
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
                .append("getsess/g")
                .toString();
    }
}
