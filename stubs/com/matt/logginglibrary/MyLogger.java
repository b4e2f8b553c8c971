// Stand-in for the logging library com.matt.logginglibrary, which no registry serves: it keeps one
// slf4j logger for the app and hands every line on to it (logback is the binding).
package com.matt.logginglibrary;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import ch.qos.logback.classic.LoggerContext;
import ch.qos.logback.classic.encoder.PatternLayoutEncoder;
import ch.qos.logback.classic.spi.ILoggingEvent;
import ch.qos.logback.core.FileAppender;

public final class MyLogger {

    private static Logger log = LoggerFactory.getLogger(MyLogger.class);

    private MyLogger() {
    }

    public static void setLog(Logger logger) {
        log = logger;
    }

    public static Logger getLog() {
        return log;
    }

    /** Sends the log, besides the console, to the file app.log in the given folder. */
    public static void configureLogbackDirectly(String folder) {
        LoggerContext context = (LoggerContext) LoggerFactory.getILoggerFactory();
        PatternLayoutEncoder encoder = new PatternLayoutEncoder();
        encoder.setContext(context);
        encoder.setPattern("%d{HH:mm:ss.SSS} %-5level %logger{20} - %msg%n");
        encoder.start();
        FileAppender<ILoggingEvent> appender = new FileAppender<>();
        appender.setName("fichier");
        appender.setContext(context);
        appender.setFile(folder + "/app.log");
        appender.setEncoder(encoder);
        appender.start();
        // A second call (the activity created again) replaces the file rather than adding one.
        context.getLogger(Logger.ROOT_LOGGER_NAME).detachAppender("fichier");
        context.getLogger(Logger.ROOT_LOGGER_NAME).addAppender(appender);
    }

    public static void debug(String message) {
        log.debug(message);
    }

    public static void warn(String message) {
        log.warn(message);
    }

    public static void error(String message) {
        log.error(message);
    }

    public static void error(String message, Throwable t) {
        log.error(message, t);
    }
}
