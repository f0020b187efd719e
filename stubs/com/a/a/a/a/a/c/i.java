// Stand-in for the weather feed library's listener (obfuscated com.a.a.a.a.a.c.i): the feed client
// answers a request through one of these methods, on its own thread.
package com.a.a.a.a.a.c;

public interface i
{
    /**
     * A status code from the feed client
     */
    void a(int status);

    /**
     * The request failed, for example because the place is unknown
     */
    void a(Exception exception);

    /**
     * The request succeeded: result is a List of WeatherReport, source what was asked for
     */
    void a(Object result, Object source);
}
