/*
 * Creates the single history table in HeartRate.db at schema version 1, storing time, content,
 * heart and record all as text; onCreate runs only when the database file is first created.
 */
package health.care.afib.pulse.heart.rate.monitor.app.util2;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {
    public DatabaseHelper(Context context){
        super(context,"HeartRate.db",null,1);
    }
    @Override
    public void onCreate(SQLiteDatabase db) {
        String sql="create table history(time text,content text,heart text,record text)";
        db.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
