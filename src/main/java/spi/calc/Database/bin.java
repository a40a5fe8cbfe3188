/*
 * Carries one saved calculation between the calculator screens and DBHelper. Each table layout
 * fills only its own subset of fields, and the rest keep their Java defaults: null lists and zero
 * numbers. The setters store the list references they are given without copying them, so later
 * changes to a caller's list show through the bin.
 */
package spi.calc.Database;

import java.util.ArrayList;

public class bin {// will set, and pull forward as a BIN

    private String name;
    private ArrayList<String> semester;
    private ArrayList<String> subject;
    private ArrayList<String> grade;
    private ArrayList<Float> spi;
    private ArrayList<Integer> credit;
    /**
     * DBHelper writes neither backlogSubject nor its string form to any table, so they are not
     * persisted through it.
     */
    private ArrayList<String> backlogSubject;
    private String backlogSubjectString;
    /**
     * Backs two getter/setter pairs, getTotalSubjectOrSemesters and getTotalSubjectOrSemester, so
     * either pair reads and writes the same value.
     */
    private int totalSubjectOrSemesters;
    /**
     * Holds the SPI for spi and guessed_spi rows and the CPI for cpi_cgpa and target rows, which
     * is the value at column position 4 in each.
     */
    private float finalResult;
    private int backlog;
    private int attendedSemesters;
    /**
     * Written to and read from the NEEDED column of the target table.
     */
    private float needed;
    /**
     * Per-subject mark lists for guessed_spi rows, matched by index with subject and credit.
     */
    private ArrayList<Integer> mid;
    private ArrayList<Integer> external;
    private int internalBacklog;
    private int externalBacklog;

    public String getBacklogSubjectString() {
        return backlogSubjectString;
    }

    public void setBacklogSubjectString(String backlogSubjectString) {
        this.backlogSubjectString = backlogSubjectString;
    }

    public ArrayList<String> getBacklogSubject() {
        return backlogSubject;
    }

    public void setBacklogSubject(ArrayList<String> backlogSubject) {
        this.backlogSubject = backlogSubject;
    }

    public int getAttendedSemesters() {
        return attendedSemesters;
    }


    public void setAttendedSemesters(int attendedSemesters) {
        this.attendedSemesters = attendedSemesters;
    }

    public float getNeeded() {
        return needed;
    }

    public void setNeeded(float needed) {
        this.needed = needed;
    }

    public ArrayList<Integer> getMid() {
        return mid;
    }

    public void setMid(ArrayList<Integer> mid) {
        this.mid = mid;
    }

    public ArrayList<Integer> getExternal() {
        return external;
    }

    public void setExternal(ArrayList<Integer> external) {
        this.external = external;
    }

    public int getInternalBacklog() {
        return internalBacklog;
    }

    public void setInternalBacklog(int internalBacklog) {
        this.internalBacklog = internalBacklog;
    }

    public int getExternalBacklog() {
        return externalBacklog;
    }

    public void setExternalBacklog(int externalBacklog) {
        this.externalBacklog = externalBacklog;
    }


    public int getTotalSubjectOrSemesters() {
        return totalSubjectOrSemesters;
    }

    public void setTotalSubjectOrSemesters(int totalSubjectOrSemesters) {
        this.totalSubjectOrSemesters = totalSubjectOrSemesters;
    }

    public ArrayList<String> getSemester() {
        return semester;
    }

    public void setSemester(ArrayList<String> semester) {
        this.semester = semester;
    }

    public ArrayList<Float> getSpi() {
        return spi;
    }

    public void setSpi(ArrayList<Float> spi) {
        this.spi = spi;
    }

    public int getBacklog() {
        return backlog;
    }

    public void setBacklog(int backlog) {
        this.backlog = backlog;
    }


    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ArrayList<String> getSubject() {
        return subject;
    }

    public void setSubject(ArrayList<String> subject) {
        this.subject = subject;
    }

    public ArrayList<String> getGrade() {
        return grade;
    }

    public void setGrade(ArrayList<String> grade) {
        this.grade = grade;
    }

    public ArrayList<Integer> getCredit() {
        return credit;
    }

    public void setCredit(ArrayList<Integer> credit) {
        this.credit = credit;
    }

    /**
     * This singular pair is the one DBHelper calls on insert and read.
     */
    public int getTotalSubjectOrSemester() {
        return totalSubjectOrSemesters;
    }

    public void setTotalSubjectOrSemester(int totalSubject) {
        this.totalSubjectOrSemesters = totalSubject;
    }

    public float getFinalResult() {
        return finalResult;
    }

    public void setFinalResult(float finalResult) {
        this.finalResult = finalResult;
    }
}
