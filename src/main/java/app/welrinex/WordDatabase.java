/*
 * Keeps a prebuilt SQLite word database that ships as an asset and is used from the app's
 * databases directory. ensureDatabase copies the asset there when no local file exists, deleting
 * older files first. open2 then opens that copy read-write into the public database field, and
 * close2 closes it. ensureDatabase must run before open2, because open2 opens the file by path and
 * does not create it.
 */
package app.welrinex;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import app.config.BuildConfig;
import app.util.Logger;

public class WordDatabase
{
	private AssetDbHelper  helper;   // 데이터베이스 헬퍼.
	
	/**
	 * Set by open2 and closed by close2; it is null until open2 runs.
	 */
	public SQLiteDatabase database;
	
	private Context context;

	// 이전 버전의 데이터베이스 파일 이름
	private static final String PREVIOUS_DATABASE_NAME;

	private static final String DATABASE_NAME;

	static
	{
		// The name of an older file that deleteOldDatabases removes; which name is used depends on
		// BuildConfig.marketType.
		PREVIOUS_DATABASE_NAME = BuildConfig.marketType == 1 ? "end_to_end_r_enc_goo.db" : "end_to_end_r_enc_one.db";
		DATABASE_NAME = DbConstants.welrinexDbName;
	}

	public WordDatabase(Context context)
	{
		this.context = context;
		// Version 7 is handed to SQLiteOpenHelper, and onUpgrade compares the stored version
		// against it.
		helper = new AssetDbHelper(this.context, DATABASE_NAME, null, 7);
	}

	public void close2()
	{
		if (helper != null)
			helper.closeDatabase();
	}
	
	/**
	 * Returns true if the file was already there or was copied; returns false when the copy fails
	 * or anything else throws, and the failure is also recorded in Crashlytics.
	 */
	public boolean ensureDatabase()
	{
		try
        {
            return helper.createDatabaseIfMissing();
		}
        catch(Exception e)
        {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return false;
	}
	
	public void open2()
	{
		// Needs the copied file, because openDatabase throws when it is missing, so ensureDatabase
		// must succeed first.
		helper.openCopiedDatabase();
	}
	
	
	// Welrinex 용도 DbOpenHelper
	private class AssetDbHelper extends SQLiteOpenHelper
	{	
		public AssetDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version)
		{
			super(context, name, factory, version);
		}
		
		/**
        * 내부 저장공간에 복사된 데이터베이스가 있는지 확인한다.
        * 
        * @return 데이터베이스파일 존재 유무
        */
		private boolean databaseExists()
		{
			// Any exception, for example while building the path, leaves the answer false, which
			// makes the caller copy the asset again.
			boolean mExist = false;
            try
            {
                Logger.debug("DATABASE_NAME=" + DATABASE_NAME);
                String path = getDbPath() + DATABASE_NAME;
			    File file = new File(path);
			    mExist = file.exists();		    
            }
            catch (Exception e)
            {
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
            }
						
			return mExist;
		}
		
		/**
	     * 내부 저장공간에 데이터베이스 파일을 복사한다.
	     * 
	     * @throws IOException 입출력 예외
	     */
	    private void copyFromAssets() throws IOException
	    {
	        // Overwrites any file at the target path, writing chunk by chunk until read reports
	        // end of stream.
	        String path = getDbPath() + DATABASE_NAME;
	        // Both streams are closed on every path, an IO error included.
	        try (InputStream is = context.getAssets().open(DATABASE_NAME);
	             OutputStream os = new FileOutputStream(path))
	        {
	        byte[] buffer = new byte[2024];
	        int read;
	        while ((read = is.read(buffer)) > 0)
	            os.write(buffer, 0, read);
	
            os.flush();
	        }
	    }
		
		/**
         * 데이터베이스 디렉토리 위치를 반환한다.
         * 
         * @return 디렉토리 위치
         */		
		private String getDbPath()
		{
			String DB_PATH;
			// Every path in this class is formed from this directory plus a file name.
			DB_PATH = context.getApplicationInfo().dataDir + "/databases/";
			Logger.info("DB_PATH=" + DB_PATH);
			return DB_PATH;
		}

		/**
		 * Closes the outer database opened by openCopiedDatabase first, then any connection the
		 * helper itself holds.
		 */
		public synchronized void closeDatabase() {
			if (database != null)
		            database.close();
		        super.close();
	    }

        /**
        * 데이터베이스 파일이 내부 디렉토리에 없을때 assets에서 복사한다.
        * 
        * @return 성공 여부
        */
        public boolean createDatabaseIfMissing()
        {
            boolean isSuccessful;  
             
            // isSuccessful first holds only whether the file exists; an existing file is never
            // recopied or checked.
            isSuccessful = databaseExists();
            
            if(!isSuccessful)
            {
            	deleteOldDatabases();
            	// Opening through the helper creates an empty database file, and with it the
            	// folder, before close() releases it for the asset copy to overwrite.
            	this.getReadableDatabase();
                try
                {
                    close();
                    
                    copyFromAssets();
                    
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    FirebaseCrashlytics.getInstance().recordException(e);
                    return false;
                }
          
            }
            return true;
        }
        /**
         * 이전 데이터베이스 버전의 파일을 지운다.
         */
        public void deleteOldDatabases()
        {
        	// Removes three fixed earlier file names; a failed delete is ignored.
        	File previousFile = new File(getDbPath()+ PREVIOUS_DATABASE_NAME);
        	File file190612 = new File(getDbPath() + "welrinex_enc_190612.db");
        	File file201217 = new File(getDbPath() + "welrinex_enc_201217.db");
            if (previousFile.exists()) {
                previousFile.delete();
                Logger.debug("delete before database file.");
            }
            if (file190612.exists()) {
                file190612.delete();
                Logger.debug("delete before database file2.");
            }
            if (file201217.exists()) {
                file201217.delete();
                Logger.debug("delete before database file3.");
            }
        }
        
        public void deleteDatabaseFile()
        {
        	File file = new File(getDbPath()+ DATABASE_NAME);
            if (file.exists()) {
                file.delete();
                Logger.debug("delete database file.");
            }
        }

		/**
		 * 복사된 데이터베이스를 읽기/쓰기용으로 연다.
		 */
		public void openCopiedDatabase()
		{
			String path = getDbPath() + DATABASE_NAME;
			// Opened directly rather than through the helper, so onCreate and onUpgrade do not run
			// here.
			database = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE); // Read + Write

            try {
                Logger.info("CopedDbOpenHelper DB Version=" + database.getVersion());
            }
		    catch(Exception e)
            {
                e.printStackTrace();
            }
		}

		/**
		 * Left empty because the content comes from the asset copy, not from SQL.
		 */
		@Override
		public void onCreate(SQLiteDatabase db)
		{ 
		}
		
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
		{
		    Logger.info("CopedDbOpenHelper", "oldVersion=" + oldVersion,"newVersion=" + newVersion);
		    // A raised helper version deletes the local file, so the next ensureDatabase finds it
		    // missing and copies the asset again.
		    if(newVersion > oldVersion)
		    {
		    	Logger.info("CopedDbOpenHelper Database Upgrade", "Database version higher than old.");
		    	deleteDatabaseFile();
		    }
		}
	}
}
