package net.cyvenor.http;

/**
 * Signals status 201, which the server answers while it is under maintenance. Like
 * HttpStatusException, HttpHelper throws it undeclared.
 */
public class MaintenanceException extends Exception
{
    public MaintenanceException(final String message) {
        super(message);
    }
}
