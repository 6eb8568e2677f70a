package com.quavoro.qyngcom;

/**
 * JUnit category of the tests that need the full app (applicationId com.quavoro.qyngcom): they run in
 * {@code mvn test -Dapp.id=com.quavoro.qyngcom}, the others in the default (basic app) build.
 */
public interface FullApp {
}
