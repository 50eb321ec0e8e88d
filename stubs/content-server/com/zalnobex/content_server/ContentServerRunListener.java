/*
 * Part of the content server replacement (see ContentServer): starts it with the sample content
 * (stubs/content) when a test run starts, before any test builds the app, because
 * RemoteApiService reads azulejar.baseUrl once, when BaseApplication first builds the data source.
 * Named as a JUnit listener in the pom's surefire configuration.
 */
package com.zalnobex.content_server;

import java.io.File;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

public class ContentServerRunListener extends RunListener {

    @Override
    public void testRunStarted(Description description) throws Exception {
        ContentServer.startForApp(new File("stubs/content"));
    }
}
