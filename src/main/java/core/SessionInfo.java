package core;

/**
 * Details passed with a session update. Nothing sends updates yet, so it carries no fields.
 */
public final class SessionInfo {
}
