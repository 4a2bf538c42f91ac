/*
 * Holds a student's profile data for serialization: id and role, several AmountTotal tallies from
 * the wallet module, nested counters for invitations, homework, reports and topics, plus daily,
 * location and task data. Every method only reads or writes one field, with no checks or derived
 * values, so int fields start at 0, the boolean at false and object fields at null until set.
 * Getters hand back the stored objects themselves, so changing a returned total changes this
 * Student.
 */
package com.caldario.xixinbase.modules.studymate.bean;

import com.caldario.xixinbase.modules.wallet.bean.AmountTotal;

import java.io.Serializable;

/**
 * Implements Serializable without a serialVersionUID, so the JVM derives one from the class shape;
 * adding, removing or retyping fields changes it and stops Students serialized earlier from being
 * read back.
 */
public class Student implements Serializable {

    private int id;
    private int role;
    /**
     * Subject, mate, prize, product and money all share the AmountTotal type, so they differ only
     * by which field holds them.
     */
    private AmountTotal subject;
    private AmountTotal mate;
    private InvitationTotal invitation;
    private AmountTotal prize;
    private AmountTotal product;
    private HomeworkTotal homework;
    private ReportsTotal reports;
    private TopicTotal topic;
    private AmountTotal money;
    /**
     * JavaBeans introspection pairs isRecycled() with a property named recycled and setIsRecycled
     * with one named isRecycled, so tools that map by property name see two separate properties.
     */
    private boolean isRecycled;
    private Daily daily;
    private Location location;
    private StudentTask task;

    public StudentTask getTask() {
        return task;
    }

    public void setTask(StudentTask task) {
        this.task = task;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public Daily getDaily() {
        return daily;
    }

    public void setDaily(Daily daily) {
        this.daily = daily;
    }

    public Location getLocation() {
        return location;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    public AmountTotal getSubject() {
        return subject;
    }

    public void setSubject(AmountTotal subject) {
        this.subject = subject;
    }

    public AmountTotal getMate() {
        return mate;
    }

    public void setMate(AmountTotal mate) {
        this.mate = mate;
    }

    public InvitationTotal getInvitation() {
        return invitation;
    }

    public void setInvitation(InvitationTotal invitation) {
        this.invitation = invitation;
    }

    public AmountTotal getPrize() {
        return prize;
    }

    public void setPrize(AmountTotal prize) {
        this.prize = prize;
    }

    public HomeworkTotal getHomework() {
        return homework;
    }

    public void setHomework(HomeworkTotal homework) {
        this.homework = homework;
    }

    public ReportsTotal getReports() {
        return reports;
    }

    public void setReports(ReportsTotal reports) {
        this.reports = reports;
    }

    public AmountTotal getProduct() {
        return product;
    }

    public void setProduct(AmountTotal product) {
        this.product = product;
    }

    public TopicTotal getTopic() {
        return topic;
    }

    public void setTopic(TopicTotal topic) {
        this.topic = topic;
    }

    public AmountTotal getMoney() {
        return money;
    }

    public void setMoney(AmountTotal money) {
        this.money = money;
    }

    /**
     * A string id kept apart from the InvitationTotal counts held in invitation; null until set.
     */
    private String invittationId;

    public String getInvittationId() {
        return invittationId;
    }

    public void setInvittationId(String invittationId) {
        this.invittationId = invittationId;
    }

    public boolean isRecycled() {
        return isRecycled;
    }

    public void setIsRecycled(boolean isRecycled) {
        this.isRecycled = isRecycled;
    }

    /**
     * Non-static inner class: each instance keeps a hidden reference to the Student that created
     * it, so it can only be built through a Student and serializing it also writes that Student.
     * The serial warning is suppressed, so its serialVersionUID is computed from the class shape
     * as for Student. Counts unit, monthly, midterm and terminal reports.
     */
    @SuppressWarnings("serial")
    private class ReportsTotal implements Serializable {
        private int unit;
        private int month;
        private int midterm;
        private int terminal;

        public int getUnit() {
            return unit;
        }

        public void setUnit(int unit) {
            this.unit = unit;
        }

        public int getMonth() {
            return month;
        }

        public void setMonth(int month) {
            this.month = month;
        }

        public int getMidterm() {
            return midterm;
        }

        public void setMidterm(int midterm) {
            this.midterm = midterm;
        }

        public int getTerminal() {
            return terminal;
        }

        public void setTerminal(int terminal) {
            this.terminal = terminal;
        }
    }

    /**
     * Homework counters; an inner class like ReportsTotal, so every instance is tied to an
     * enclosing Student.
     */
    @SuppressWarnings("serial")
    private class HomeworkTotal implements Serializable {
        private int answers;
        private int feedback;
        private int todos;

        public int getAnswers() {
            return answers;
        }

        public void setAnswers(int answers) {
            this.answers = answers;
        }

        public int getFeedback() {
            return feedback;
        }

        public void setFeedback(int feedback) {
            this.feedback = feedback;
        }

    }

    /**
     * The only public nested total; from outside it is made with student.new InvitationTotal(),
     * because it is a non-static inner class. Sent is a yes/no flag, while received and read are
     * counts.
     */
    @SuppressWarnings("serial")
    public class InvitationTotal implements Serializable {
        private boolean sent;
        private int received;
        private int read;

        public int getReceived() {
            return received;
        }

        public void setReceived(int received) {
            this.received = received;
        }

        public int getRead() {
            return read;
        }

        public void setRead(int read) {
            this.read = read;
        }

        public boolean isSent() {
            return sent;
        }

        public void setSent(boolean sent) {
            this.sent = sent;
        }
    }

    /**
     * Topic activity counters; received and receivedAward are kept apart from like and award, and
     * all start at 0. An inner class, so it is tied to its Student as above.
     */
    @SuppressWarnings("serial")
    private class TopicTotal implements Serializable {
        private int followed;
        private int post;
        private int comment;
        private int received;
        private int like;
        private int award;
        private int receivedAward;

        public int getFollowed() {
            return followed;
        }

        public void setFollowed(int followed) {
            this.followed = followed;
        }

        public int getPost() {
            return post;
        }

        public void setPost(int post) {
            this.post = post;
        }

        public int getComment() {
            return comment;
        }

        public void setComment(int comment) {
            this.comment = comment;
        }

        public int getReceived() {
            return received;
        }

        public void setReceived(int received) {
            this.received = received;
        }

        public int getLike() {
            return like;
        }

        public void setLike(int like) {
            this.like = like;
        }

        public int getAward() {
            return award;
        }

        public void setAward(int award) {
            this.award = award;
        }

        public int getReceivedAward() {
            return receivedAward;
        }

        public void setReceivedAward(int receivedAward) {
            this.receivedAward = receivedAward;
        }
    }

}
