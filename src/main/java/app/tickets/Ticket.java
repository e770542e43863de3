/*
 * Immutable, serializable ticket record built from the list's full field set, exposing part of it
 * as public final fields.
 */
package app.tickets;

import java.io.Serializable;

/**
 * One helpdesk ticket as the ticket list returns it; the edit screen receives it as the extra
 * "ticket".
 */
public final class Ticket implements Serializable {
    public final int orgNo;
    public final int id;
    public final boolean hasAttachments;
    public final String email;
    public final String username;
    public final String subject;
    public final String status;
    public final String date;
    public final String descr;

    /**
     * Fields map as follows: email from emailId, username from orgName, subject from title, status
     * from the statusType text, and date from createDate.
     */
    public Ticket(boolean isTicketSeen, int orgNo, String emailId, String orgName, int id, String title, int status, String statusType, int deptId, int priority, int team, int agentCurrentId, String convId, String createDate, boolean tempFlag, String descr, String channel, String priorityColor, String priorityValue, String priorityType, String deptName, String agentCurrentName, String teamName, String cslno, boolean hasAttachments) {
        this.orgNo = orgNo;
        this.email = emailId;
        this.username = orgName;
        this.id = id;
        this.subject = title;
        this.status = statusType;
        this.date = createDate;
        this.descr = descr;
        this.hasAttachments = hasAttachments;
    }

    /**
     * The ticket number is its id.
     */
    public int getNumber() {
        return id;
    }
}
