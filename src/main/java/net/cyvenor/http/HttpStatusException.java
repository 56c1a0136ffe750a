/*
 * Checked exception HttpHelper throws for statuses other than 200 and 201.
 */
package net.cyvenor.http;

public class HttpStatusException extends Exception
{
    public HttpStatusException() {
    }
    
    public HttpStatusException(final String message) {
        super(message);
    }
}
