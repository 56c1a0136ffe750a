/*
 * Requests a session from the "getsess/g" path under the base URL and returns the reply as a
 * string. readResponse makes one read of at most 200 bytes and decodes it with the platform
 * default charset, so a longer or split reply keeps only that first chunk. An empty stream or a
 * read error returns null. The stream is closed in every case, and close errors are ignored.
 */
package jp.ad.feed;

import java.io.IOException;
import java.io.InputStream;

class SessionRequest extends HttpLoader
{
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
        return new StringBuilder()
                .append(getBaseUrl())
                .append("getsess/g")
                .toString();
    }
}
