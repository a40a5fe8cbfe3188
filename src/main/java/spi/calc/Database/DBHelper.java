/*
 * Saves calculator results in one SQLite database that holds six tables, and each helper instance
 * works on the single table named in its constructor. insert turns a bin into a row: list fields
 * are written as JSON array text and the final result and counts as plain columns, and a second
 * row with the same lowercased name is refused. getDetailsof reads one row back into a bin by
 * parsing those JSON strings, and show lists the name, result and count of every row. Names are
 * lowercased with the default locale on writes and on most lookups, so they act as
 * case-insensitive keys. Table names are joined into the SQL text, while row names are passed
 * through ? bindings.
 */
package spi.calc.Database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;

public class DBHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "spi_calculator.db";
    private static final int DATABASE_VERSION = 1;
    /**
     * Expected to be one of the six table names below, since insert and getDetailsof choose their
     * column layout by comparing it with them.
     */
    private String TABLE_NAME;
    /**
     * These final fields are set from constant strings, so they count as compile-time constants
     * and can serve as switch case labels, like the two static ones.
     */
    private final String SPI_TABLE = "spi";
    private final String CPI_CGPA_TABLE = "cpi_cgpa";
    private final String GUESSED_SPI_TABLE = "guessed_spi";
    private final String TARGET_TABLE = "target";
    private static final String BACKLOG_TABLE = "backlog";
    private static final String ATKT_TABLE = "atkt";
    private Context context;

    public DBHelper(Context context, String table) {
        // Every instance opens the same file and version, so SQLiteOpenHelper runs onCreate once
        // per database file, not once per table.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.TABLE_NAME = table;
        this.context = context;
    }

    /**
     * All six tables are created together on the first open, and IF NOT EXISTS makes a repeat run
     * harmless. List columns such as SUBJECT, GRADE and CREDIT hold JSON array text even where
     * they are declared INT, and SQLite's type affinity keeps a value like [4,3] as text because
     * it is not a number.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

            String CREATE_SPI_TABLE = "CREATE TABLE IF NOT EXISTS " + SPI_TABLE + " (" +
                    "NAME TEXT," +
                    "SUBJECT TEXT," +
                    "GRADE TEXT," +
                    "CREDIT INT," +
                    "SPI REAL," +
                    "TOTAL_SUBJECT INT," +
                    "BACKLOG INT" + ");";
            db.execSQL(CREATE_SPI_TABLE);


            String CREATE_CPI_TABLE = "CREATE TABLE IF NOT EXISTS " + CPI_CGPA_TABLE + " (" +
                    "NAME TEXT," +
                    "SEMESTER TEXT," +
                    "SPI REAL," +
                    "CREDIT INT," +
                    "CPI REAL," +
                    "TOTAL_SEMESTER INT" + ");";
            db.execSQL(CREATE_CPI_TABLE);


            String CREATE_GUESSED_SPI_TABLE = "CREATE TABLE IF NOT EXISTS " + GUESSED_SPI_TABLE + " (" +
                    "NAME TEXT," +
                    "SUBJECT TEXT," +
                    "MID INT," +
                    "EXTERNAL INT," +
                    "SPI REAL," +
                    "TOTAL_SUBJECT INT," +
                    "CREDIT INT," +
                    "INTERNAL_BACKLOG INT," +
                    "EXTERNAL_BACKLOG INT" + ");";
            db.execSQL(CREATE_GUESSED_SPI_TABLE);


            String CREATE_TARGET_TABLE = "CREATE TABLE IF NOT EXISTS " + TARGET_TABLE + " (" +
                    "NAME TEXT," +
                    "SEMESTER TEXT," +
                    "SPI REAL," +
                    "CREDIT INT," +
                    "CPI REAL," +
                    "TOTAL_SEMESTER INT," +
                    "ATTENDED_SEMESTER INT," +
                    "NEEDED REAL" + ");";
            db.execSQL(CREATE_TARGET_TABLE);


            // backlog and atkt share the same three-column layout (NAME, SEMESTER, SUBJECT), which
            // lets insert handle both in one branch and lets getBacklogOrAtktInfo read either by
            // column position.
            String CREATE_BACKLOG_TABLE = "CREATE TABLE IF NOT EXISTS " + BACKLOG_TABLE + " (" +
                    "NAME TEXT," +
                    "SEMESTER TEXT," +
                    "SUBJECT TEXT" + ");";
            db.execSQL(CREATE_BACKLOG_TABLE);


            String CREATE_ATKT_TABLE = "CREATE TABLE IF NOT EXISTS " + ATKT_TABLE + " (" +
                    "NAME TEXT," +
                    "SEMESTER TEXT," +
                    "SUBJECT TEXT" + ");";
            db.execSQL(CREATE_ATKT_TABLE);


    }

    /**
     * DATABASE_VERSION is 1 and this body is empty, so raising the version as things stand would
     * leave existing tables as they are.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * Returns -1 without writing when a row with the same lowercased name already exists.
     * Otherwise it returns the row id from SQLiteDatabase.insert, which is also -1 when the insert
     * fails. Each for-each loop below iterates a list getter of b, so every list that the current
     * layout uses must be non-null.
     */
    public int insert(bin b) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        int ID;


        if (fileExists(b.getName())) ID = -1;
        else {

            // The name is stored lowercase so that fileExists, getDetailsof and deleteFile, which
            // lowercase their argument, find it whatever case the caller uses.
            cv.put("NAME", b.getName().toLowerCase(Locale.getDefault()));

            switch (TABLE_NAME) {
                case SPI_TABLE: {
                    // Inserting records to SPI table


                    //Make Jsonarray for subject
                    JSONArray subjectJarray = new JSONArray();
                    // Each list is copied element by element into a JSONArray and stored as its
                    // toString text. For example, subjects Maths and Physics with credits 4 and 3
                    // become ["Maths","Physics"] and [4,3], and getFileFromSpiTable parses them
                    // back in the same order.
                    for (String subject_item : b.getSubject()) {
                        subjectJarray.put(subject_item);
                    }

                    //Make Jsonarray for grade
                    JSONArray gradeJarray = new JSONArray();
                    for (String grade_item : b.getGrade()) {
                        gradeJarray.put(grade_item);
                    }

                    //Make Json array for credit
                    JSONArray creditJarray = new JSONArray();
                    for (int credit_item : b.getCredit()) {
                        creditJarray.put(credit_item);
                    }


                    cv.put("SUBJECT", subjectJarray.toString());
                    cv.put("GRADE", gradeJarray.toString());
                    cv.put("CREDIT", creditJarray.toString());
                    // The final value and the subject count go in as plain numbers; show and the
                    // readers fetch them at column positions 4 and 5.
                    cv.put("SPI", b.getFinalResult());
                    cv.put("TOTAL_SUBJECT", b.getTotalSubjectOrSemester());
                    cv.put("BACKLOG", b.getBacklog());

                    break;
                }

                case CPI_CGPA_TABLE: {
                    // Inserting records to CPI&CGPA table


                    // Make Json Array of semesters
                    JSONArray semesterJarray = new JSONArray();
                    for (String semester_item : b.getSemester()) {
                        semesterJarray.put(semester_item);
                    }

                    // Make Json Array for spi
                    JSONArray spiJarray = new JSONArray();
                    // JSONArray.put(Object) keeps each boxed Float as a JSON number, and the
                    // readers get it back through getString and Float.parseFloat.
                    for (Float spi_item : b.getSpi()) {
                        spiJarray.put(spi_item);
                    }

                    // Make Json Array for credit
                    JSONArray creditJarrayCpiCgpa = new JSONArray();
                    for (int credit_item : b.getCredit()) {
                        creditJarrayCpiCgpa.put(credit_item);
                    }

                    cv.put("SEMESTER", semesterJarray.toString());
                    cv.put("SPI", spiJarray.toString());
                    cv.put("CREDIT", creditJarrayCpiCgpa.toString());
                    // In this layout the computed result goes into CPI at position 4, while SPI
                    // holds the per-semester list. In the spi table the SPI column holds the final
                    // value instead.
                    cv.put("CPI", b.getFinalResult());
                    cv.put("TOTAL_SEMESTER", b.getTotalSubjectOrSemester());

                    break;
                }

                // In this layout CREDIT sits at position 6, after TOTAL_SUBJECT, so
                // getFileFromGuessedSpiTable reads credit from column 6 rather than column 3.
                case GUESSED_SPI_TABLE: {
                    // Inserting records to Guessed SPI table

                    //Make Jsonarray for subject
                    JSONArray subjectJarrayGuessedSpi = new JSONArray();
                    for (String subject_item : b.getSubject()) {
                        subjectJarrayGuessedSpi.put(subject_item);
                    }

                    //Make Json Array for mid
                    JSONArray midJarrayGuessedSpi = new JSONArray();
                    for (int mid_item : b.getMid()) {
                        midJarrayGuessedSpi.put(mid_item);
                    }

                    //Make Json Array for external
                    JSONArray externalJarrayGuessedSpi = new JSONArray();
                    for (int external_item : b.getExternal()) {
                        externalJarrayGuessedSpi.put(external_item);
                    }

                    //Make Json Array for credit
                    JSONArray creditJarrayGuessedSpi = new JSONArray();
                    for (int credit_item : b.getCredit()) {
                        creditJarrayGuessedSpi.put(credit_item);
                    }

                    cv.put("SUBJECT", subjectJarrayGuessedSpi.toString());
                    cv.put("MID", midJarrayGuessedSpi.toString());
                    cv.put("EXTERNAL", externalJarrayGuessedSpi.toString());
                    cv.put("CREDIT", creditJarrayGuessedSpi.toString());
                    cv.put("SPI", b.getFinalResult());
                    cv.put("TOTAL_SUBJECT", b.getTotalSubjectOrSemester());
                    cv.put("INTERNAL_BACKLOG", b.getInternalBacklog());
                    cv.put("EXTERNAL_BACKLOG", b.getExternalBacklog());
                    break;
                }

                // Same columns as cpi_cgpa plus ATTENDED_SEMESTER and NEEDED at positions 6 and 7.
                case TARGET_TABLE: {


                    // Make Json Array of semesters
                    JSONArray semesterJarraytarget = new JSONArray();
                    for (String semester_item : b.getSemester()) {
                        semesterJarraytarget.put(semester_item);
                    }

                    // Make Json Array for spi
                    JSONArray spiJarraytarget = new JSONArray();
                    for (Float spi_item : b.getSpi()) {
                        spiJarraytarget.put(spi_item);
                    }

                    // Make Json Array for credit
                    JSONArray creditJarraytarget = new JSONArray();
                    for (int credit_item : b.getCredit()) {
                        creditJarraytarget.put(credit_item);
                    }

                    cv.put("SEMESTER", semesterJarraytarget.toString());
                    cv.put("SPI", spiJarraytarget.toString());
                    cv.put("CREDIT", creditJarraytarget.toString());
                    cv.put("CPI", b.getFinalResult());
                    cv.put("TOTAL_SEMESTER", b.getTotalSubjectOrSemester());
                    cv.put("ATTENDED_SEMESTER", b.getAttendedSemesters());
                    cv.put("NEEDED", b.getNeeded());

                    break;
                }

                // The backlog case falls through to the atkt case because both share one layout,
                // so a single branch builds the semester and subject arrays for either table.
                case BACKLOG_TABLE:
                case ATKT_TABLE: {

                    // Make Json Arrays of semesters and subjects
                    JSONArray semesterJarrayAtkt = new JSONArray();
                    JSONArray subjectJarrayAtkt = new JSONArray();
                    for (String semester_item : b.getSemester()) {
                        semesterJarrayAtkt.put(semester_item);
                    }
                    for (String subject_item : b.getSubject()) {
                        subjectJarrayAtkt.put(subject_item);
                    }


                    cv.put("SEMESTER", semesterJarrayAtkt.toString());
                    cv.put("SUBJECT", subjectJarrayAtkt.toString());

                    break;

                }
            }


            // ContentValues keys columns by name, so the order of the puts does not matter. The
            // positional readers depend on the column order in CREATE TABLE instead.
            ID = (int) db.insert(TABLE_NAME, null, cv);
        }

        return ID;
    }

    /**
     * Scans every NAME in the current table and compares it with the lowercased argument,
     * returning true at the first match. On an empty table moveToFirst is false and the result is
     * false. The cursor is closed on both the early return and the normal exit.
     */
    public boolean fileExists(String fileName) {

        String get_names_query = "SELECT NAME FROM " + TABLE_NAME;
        boolean file_exists = false;

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(get_names_query, null);

        if (c.moveToFirst()) {
            do {
                if (c.getString(0).equals(fileName.toLowerCase(Locale.getDefault()))) {
                    c.close();
                    return true;
                }
            } while (c.moveToNext());
        }
        c.close();
        return file_exists;
    }

    /**
     * Builds summary bins that carry only the name, final result and count, so their list fields
     * stay null. Positions 4 and 5 hold the final result and count in the spi, cpi_cgpa,
     * guessed_spi and target layouts. An empty table gives an empty list.
     */
    public List<bin> show() {


        List<bin> binList = new ArrayList<>();

        SQLiteDatabase db = this.getReadableDatabase();

        String fetch = "SELECT * FROM " + TABLE_NAME + ";";
        Cursor c = db.rawQuery(fetch, null);

        if (c.moveToFirst()) {
            do {
                bin b = new bin();
                b.setName(c.getString(0));
                b.setFinalResult(c.getFloat(4));
                b.setTotalSubjectOrSemester(c.getInt(5));
                binList.add(b);
            } while (c.moveToNext());
        }
        c.close();
        return binList;
    }

    /**
     * Lowercases the name, then calls the reader for the current layout. It returns null for
     * backlog and atkt, whose rows are read through getBacklogOrAtktInfo, and null whenever the
     * reader fails.
     */
    public bin getDetailsof(String fileName) {

        fileName = fileName.toLowerCase(Locale.getDefault());
        bin b = null;
        switch (TABLE_NAME) {
            case SPI_TABLE: {
                b = getFileFromSpiTable(fileName);
                break;
            }

            case CPI_CGPA_TABLE: {
                b = getFileFromCpiCgpaTable(fileName);
                break;
            }

            case GUESSED_SPI_TABLE: {
                b = getFileFromGuessedSpiTable(fileName);
                break;
            }

            case TARGET_TABLE: {
                b = getFileFromTargetTable(fileName);
                break;
            }

            case BACKLOG_TABLE: {
                break;
            }

            case ATKT_TABLE: {
                break;
            }
        }
        return b;
    }

    /**
     * The four readers share one pattern: query by the bound name, use only the first matching
     * row, fill the scalars by column index, then parse the JSON text columns back into lists. If
     * no row matches, moveToFirst returns false and the first getString throws, so the catch
     * closes the cursor and the method returns null. Malformed JSON or an unparsable number ends
     * the same way.
     */
    private bin getFileFromTargetTable(String fileName) {
        SQLiteDatabase db = this.getReadableDatabase();
        bin b = new bin();
        Cursor c = null;
        try {

            String select_file_query = "SELECT * FROM " + TABLE_NAME + " WHERE NAME=?;";
            c = db.rawQuery(select_file_query, new String[]{fileName});
            c.moveToFirst();

            b.setName(c.getString(0));
            b.setFinalResult(c.getFloat(4));
            b.setTotalSubjectOrSemester(c.getInt(5));
            b.setAttendedSemesters(c.getInt(6));
            b.setNeeded(c.getFloat(7));

            ArrayList<String> semesterList = new ArrayList<>();
            ArrayList<Float> spiList = new ArrayList<>();
            ArrayList<Integer> creditList = new ArrayList<>();

            JSONArray semesterArray = new JSONArray(c.getString(1));
            JSONArray spiArray = new JSONArray(c.getString(2));
            JSONArray creditArray = new JSONArray(c.getString(3));


            int i;
            for (i = 0; i < semesterArray.length(); i++) {
                semesterList.add(semesterArray.getString(i));
            }
            for (i = 0; i < spiArray.length(); i++) {
                // getString on a numeric JSON element returns its text form, so 8.5 comes back as
                // "8.5" and parseFloat turns it into 8.5f.
                spiList.add(Float.parseFloat(spiArray.getString(i)));
            }
            for (i = 0; i < creditArray.length(); i++) {
                creditList.add(Integer.parseInt(creditArray.getString(i)));
            }

            b.setSemester(semesterList);
            b.setSpi(spiList);
            b.setCredit(creditList);

            c.close();
        } catch (Exception e) {
            if (c != null) c.close();
            b = null;
        }
        return b;
    }

    private bin getFileFromGuessedSpiTable(String fileName) {
        SQLiteDatabase db = this.getReadableDatabase();
        bin b = new bin();
        Cursor c = null;
        try {

            String select_file_query = "SELECT * FROM " + TABLE_NAME + " WHERE NAME=?;";
            c = db.rawQuery(select_file_query, new String[]{fileName});
            c.moveToFirst();

            b.setName(c.getString(0));
            b.setFinalResult(c.getFloat(4));
            b.setTotalSubjectOrSemester(c.getInt(5));
            // Column 6 (CREDIT) is skipped here because it is JSON text parsed below; the two
            // backlog counts sit at positions 7 and 8.
            b.setInternalBacklog(c.getInt(7));
            b.setExternalBacklog(c.getInt(8));

            ArrayList<String> subjectList = new ArrayList<>();
            ArrayList<Integer> midList = new ArrayList<>();
            ArrayList<Integer> externalList = new ArrayList<>();
            ArrayList<Integer> creditList = new ArrayList<>();

            JSONArray subjectArray = new JSONArray(c.getString(1));
            JSONArray midArray = new JSONArray(c.getString(2));
            JSONArray externalArray = new JSONArray(c.getString(3));
            JSONArray creditArray = new JSONArray(c.getString(6));


            int i;
            for (i = 0; i < subjectArray.length(); i++) {
                subjectList.add(subjectArray.getString(i));
            }
            for (i = 0; i < midArray.length(); i++) {
                midList.add(Integer.parseInt(midArray.getString(i)));
            }
            for (i = 0; i < externalArray.length(); i++) {
                externalList.add(Integer.parseInt(externalArray.getString(i)));
            }
            for (i = 0; i < creditArray.length(); i++) {
                creditList.add(Integer.parseInt(creditArray.getString(i)));
            }

            b.setSubject(subjectList);
            b.setMid(midList);
            b.setExternal(externalList);
            b.setCredit(creditList);


            c.close();
        } catch (Exception e) {

            if (c != null) c.close();
            b = null;
        }
        return b;
    }

    /**
     * Same layout as the target table without its last two columns, so only positions 0 to 5 are
     * read.
     */
    private bin getFileFromCpiCgpaTable(String fileName) {
        SQLiteDatabase db = this.getReadableDatabase();
        bin b = new bin();
        Cursor c = null;
        try {

            String select_file_query = "SELECT * FROM " + TABLE_NAME + " WHERE NAME=?;";
            c = db.rawQuery(select_file_query, new String[]{fileName});
            c.moveToFirst();

            b.setName(c.getString(0));
            b.setFinalResult(c.getFloat(4));
            b.setTotalSubjectOrSemester(c.getInt(5));

            ArrayList<String> semesterList = new ArrayList<>();
            ArrayList<Float> spiList = new ArrayList<>();
            ArrayList<Integer> creditList = new ArrayList<>();

            JSONArray semesterArray = new JSONArray(c.getString(1));
            JSONArray spiArray = new JSONArray(c.getString(2));
            JSONArray creditArray = new JSONArray(c.getString(3));


            int i;
            for (i = 0; i < semesterArray.length(); i++) {
                semesterList.add(semesterArray.getString(i));
            }
            for (i = 0; i < spiArray.length(); i++) {
                spiList.add(Float.parseFloat(spiArray.getString(i)));
            }
            for (i = 0; i < creditArray.length(); i++) {
                creditList.add(Integer.parseInt(creditArray.getString(i)));
            }

            b.setSemester(semesterList);
            b.setSpi(spiList);
            b.setCredit(creditList);

            c.close();
        } catch (Exception e) {
            if (c != null) c.close();
            b = null;
        }
        return b;
    }

    /**
     * BACKLOG is read from position 6, and grades stay strings exactly as stored.
     */
    private bin getFileFromSpiTable(String fileName) {
        SQLiteDatabase db = this.getReadableDatabase();
        bin b = new bin();
        Cursor c = null;
        try {

            String select_file_query = "SELECT * FROM " + TABLE_NAME + " WHERE NAME=?;";
            c = db.rawQuery(select_file_query, new String[]{fileName});
            c.moveToFirst();

            b.setName(c.getString(0));
            b.setFinalResult(c.getFloat(4));
            b.setTotalSubjectOrSemester(c.getInt(5));
            b.setBacklog(c.getInt(6));

            ArrayList<String> subjectList = new ArrayList<>();
            ArrayList<String> gradeList = new ArrayList<>();
            ArrayList<Integer> creditList = new ArrayList<>();

            JSONArray subjectArray = new JSONArray(c.getString(1));
            JSONArray gradeArray = new JSONArray(c.getString(2));
            JSONArray creditArray = new JSONArray(c.getString(3));


            int i;
            for (i = 0; i < subjectArray.length(); i++) {
                subjectList.add(subjectArray.getString(i));
            }
            for (i = 0; i < gradeArray.length(); i++) {
                gradeList.add(gradeArray.getString(i));
            }
            for (i = 0; i < creditArray.length(); i++) {
                creditList.add(Integer.parseInt(creditArray.getString(i)));
            }

            b.setSubject(subjectList);
            b.setGrade(gradeList);
            b.setCredit(creditList);

            c.close();
        } catch (Exception e) {
            if (c != null) c.close();
            b = null;
        }
        return b;
    }

    /**
     * Removes every row whose NAME equals the lowercased argument; a name with no row deletes
     * nothing and raises no error.
     */
    public void deleteFile(String fileName) {
        SQLiteDatabase db = this.getReadableDatabase();
        String deleteQuery = "DELETE FROM " + TABLE_NAME + " WHERE NAME=?;";

        db.execSQL(deleteQuery, new Object[]{fileName.toLowerCase(Locale.getDefault())});
    }

    /**
     * Empties the current table but keeps the table and its columns.
     */
    public void deleteTableData() {
        SQLiteDatabase db = this.getReadableDatabase();
        String deleteQuery = "DELETE FROM " + TABLE_NAME + ";";
        db.execSQL(deleteQuery);
    }

    /**
     * Takes the table name as an argument instead of using TABLE_NAME, and binds the name
     * unchanged rather than lowercased, so callers must pass it as insert stored it, in lowercase.
     * SEMESTER is read from column 1 and SUBJECT from column 2. It returns null when no row
     * matches or the JSON cannot be parsed.
     */
    public bin getBacklogOrAtktInfo(String tablename, String backlogOrAtkt) {
        SQLiteDatabase db = this.getReadableDatabase();
        bin b = new bin();
        Cursor c = null;
        try {

            String select_file_query = "SELECT * FROM " + tablename + " WHERE NAME=?;";
            c = db.rawQuery(select_file_query, new String[]{backlogOrAtkt});
            c.moveToFirst();

            b.setName(c.getString(0));


            ArrayList<String> semesterList = new ArrayList<>();
            ArrayList<String> subjectList = new ArrayList<>();

            JSONArray subjectArray = new JSONArray(c.getString(2));
            JSONArray semesterArray = new JSONArray(c.getString(1));


            int i;
            for (i = 0; i < subjectArray.length(); i++) {
                subjectList.add(subjectArray.getString(i));
            }
            for (i = 0; i < semesterArray.length(); i++) {
                semesterList.add(semesterArray.getString(i));
            }

            b.setSubject(subjectList);
            b.setSemester(semesterList);


            c.close();
        } catch (Exception e) {
            if (c != null) c.close();
            b = null;
        }
        return b;
    }

}
