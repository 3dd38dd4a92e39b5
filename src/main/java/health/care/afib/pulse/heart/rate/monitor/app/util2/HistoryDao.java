/*
 * Reads and writes heart records in the history table through one database handle opened in the
 * constructor. addHistory inserts a record's four fields, getAllRecord turns every row back into a
 * HeartRecord, and deleteRecord removes rows by their time value.
 */
package health.care.afib.pulse.heart.rate.monitor.app.util2;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import health.care.afib.pulse.heart.rate.monitor.app.model.HeartRecord;

import java.util.ArrayList;
import java.util.List;

public class HistoryDao {
    private Context context;
    private SQLiteDatabase database;
    public HistoryDao(Context context){
        this.context = context;
        database=new DatabaseHelper(this.context).getReadableDatabase();
    }

    public void addHistory(HeartRecord record){
        ContentValues values=new ContentValues();
        values.put("time",record.getTime());
        values.put("content",record.getContent());
        values.put("heart",record.getHeart());
        values.put("record",record.getRecord());
        // A null field is stored as SQL NULL and comes back as null from getAllRecord.
        database.insert("history",null,values);
    }

    public List<HeartRecord> getAllRecord(){
        List<HeartRecord> recordList=new ArrayList<>();
        // There is no ORDER BY, so the list follows SQLite's scan order; an empty table gives an
        // empty list.
        String sql="select * from "+"history"+" ";
        Cursor cursor=database.rawQuery(sql,null);
        if (cursor!=null){
            while (cursor.moveToNext()){
                String time =cursor.getString(cursor.getColumnIndex("time"));
                String content=cursor.getString(cursor.getColumnIndex("content"));
                String heart=cursor.getString(cursor.getColumnIndex("heart"));
                String record=cursor.getString(cursor.getColumnIndex("record"));
                recordList.add(new HeartRecord(time,content,heart,record));
            }
            cursor.close();
        }
        return recordList;
    }

    public void deleteRecord(String time){
        // Removes every row with this exact time string, so records sharing a timestamp are
        // deleted together; when nothing matches, nothing is deleted.
        database.delete("history","time=?",new String[]{time});
    }
}
