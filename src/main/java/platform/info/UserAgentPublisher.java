/*
 * A one-method interface whose implementations return the finished user-agent string.
 */
package platform.info;

/**
 * Publishes the user agent built from the registered library versions.
 */
public interface UserAgentPublisher {
    String getUserAgent();
}
