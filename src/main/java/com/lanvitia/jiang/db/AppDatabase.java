package com.lanvitia.jiang.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lanvitia.jiang.mod.DeviceInfo;
import com.lanvitia.jiang.mod.MediaRecord;
import com.lanvitia.jiang.net.SocketClient;
import com.lanvitia.jiang.util.DownloadThread;
import com.lanvitia.jiang.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public final class AppDatabase {

	static String databaseName;
	static int databaseVersion;
	private static Context context;
	private SQLiteDatabase dataBase;
	private static OpenHelper openHelper;

	private static String pageTable;
	private static String entryTable;
	private static String settingsTable;
	static String createSqlFirst;
	static String createSqlSecond;
	static String createSqlThird;
	static String createSqlFourth;
	static String createSqlFifth;
	static String createSqlSixth;
	private static String itemTable;
	private static String accountTable;
	private static String tokenTable;
	public static final String EMPTY = "";

	static {
		try {
			databaseName = SocketClient.decodeString(19, "");
			databaseVersion = 4;
			entryTable = decodeString("", 2109);
			createSqlFirst = decodeString("",
					 180);
			settingsTable = SocketClient.decodeString(120, "");
			createSqlSixth = SocketClient.decodeString(2597, "");
			accountTable = decodeString("", 3);
			createSqlSecond = SocketClient.decodeString(6, "");
			pageTable = SocketClient.decodeString(205, "");
			createSqlFifth = DownloadThread.decodeString("", 1677);
			itemTable = SocketClient.decodeString(308, "");
			createSqlThird = SocketClient.decodeString(425, "");
			tokenTable = DownloadThread.decodeString("", 2499);
			createSqlFourth = DownloadThread.decodeString("", 15);
		} catch (DataException e) {
		}
	}

	public SQLiteDatabase getDatabase() {
		return dataBase;
	}
	
	public synchronized void executeStatement() {
		try {
			synchronized (this) {
				ensureOpen();		
				String sql = DownloadThread.decodeString("", 98);
				dataBase.execSQL(sql);
			}
		} catch (DataException e) {
		}
	}

	public AppDatabase(Context context, String key) {
		if(StringUtils.isEmpty(key)){
            throw new Error(decodeString("", -51));
        }
		key = StringUtils.decrypt(key);
		if (StringUtils.isEmpty(key) || !key.equals(decodeString("", 106))) throw new Error(decodeString("", 1007));
		AppDatabase.context = context;
		openDatabase(context);
	}

	private final synchronized void openDatabase(Context context) {
		try {
			if (openHelper == null)
				openHelper = new OpenHelper(context);
			if (dataBase == null || !dataBase.isOpen()) {
				dataBase = openHelper.getWritableDatabase();
			} 
		} catch (DataException e) {
		}
	}
	
	public synchronized void closeDatabase() {		
		if (dataBase != null && dataBase.isOpen()) {
			dataBase.close();
		}
	}
	
	public synchronized DeviceInfo findItem(String slot, int isService) {
		slot = StringUtils.encrypt(slot);		
		Cursor cursor = null;	
		String[] columns = new String[] {
				SocketClient.decodeString(130, ""),
				DownloadThread.decodeString("", 322), 
				DownloadThread.decodeString("", 5),
				SocketClient.decodeString(153, ""), 
				decodeString("", -28), 
				DownloadThread.decodeString("", 58),
				decodeString("", 218),
				DownloadThread.decodeString("", 1419),
				decodeString("", 298), 
				DownloadThread.decodeString("", 115), 
				decodeString("", 290)
		};
		String selection = DownloadThread.decodeString("", 2809);
		String[] selectionArgs = new String[] {slot, String.valueOf(isService)};

		synchronized (this) {
			ensureOpen();
			if(dataBase != null && dataBase.isOpen()){
				cursor = dataBase.query(itemTable, columns, selection, selectionArgs, null, null, null);
			}
		}
		DeviceInfo deviceModel = null;
		
		if (cursor != null && cursor.moveToFirst()) {
			deviceModel = new DeviceInfo();
			deviceModel.setSlot(cursor.getInt(0));
			deviceModel.setTimestamp(cursor.getLong(1));
			deviceModel.setHost(cursor.getString(2));
			deviceModel.setPort(cursor.getInt(3));
			deviceModel.setSerial(cursor.getString(4));
			deviceModel.setModel(cursor.getString(5));
			deviceModel.setChannel(cursor.getInt(6));
			deviceModel.setUser(cursor.getString(7));
			deviceModel.setLocation(cursor.getString(cursor.getColumnIndex(decodeString("", 441))));
			deviceModel.setMode(cursor.getInt(cursor.getColumnIndex(DownloadThread.decodeString("", 80))));
			deviceModel.setStatus(cursor.getInt(cursor.getColumnIndex(SocketClient.decodeString(6, ""))));
		}	
		closeCursor(cursor);
		return RecordCodec.getInstance(StringUtils.encrypt(SocketClient.decodeString(-1, ""))).encodeDeviceInfo(deviceModel);
	}

	
	public synchronized long getTokenTimestamp() {
		long timestamp = 0;
		Cursor cursor = null;
		try {
			String[] columns = new String[]{decodeString("", 180)};
			String selection = SocketClient.decodeString(111, "");
			String[] selectionArgs = new String[]{""};
			synchronized (this) {
				ensureOpen();
				if(dataBase != null && dataBase.isOpen()){
					cursor = dataBase.query(tokenTable, columns, selection, selectionArgs, null, null, null);
				}
			}
			timestamp = -1;
			if (cursor != null && cursor.moveToFirst()) {
				timestamp = cursor.getLong(0);
			}
			closeCursor(cursor);
		} catch (DataException e) {
			timestamp = 0;
		}
		return timestamp;
	}

	public synchronized long findItemId(String slot) {
		slot = StringUtils.encrypt(slot);
		Cursor cursor = null;
		String[] columns = new String[] { decodeString("", 200) };
		String selection = decodeString("", 4);
		String[] selectionArgs = new String[] { String.valueOf(slot) };
		synchronized (this) {
			ensureOpen();
			if(dataBase != null && dataBase.isOpen()){
				cursor = dataBase.query(itemTable, columns, selection, selectionArgs,
						null, null, null);
			}
		}
		long id = -1;
		if (cursor != null && cursor.moveToFirst()) {
			id = cursor.getLong(0);
		}
		closeCursor(cursor);
		return id;
	}

	public synchronized DeviceInfo getItemById(int id) {
		Cursor cursor = null;
		DeviceInfo deviceModel = null;
		String[] columns = new String[] {	
				DownloadThread.decodeString("", -76),
				SocketClient.decodeString(14, ""), 
				SocketClient.decodeString(148, ""),
				SocketClient.decodeString(242, ""), 
				SocketClient.decodeString(117, ""), 
				DownloadThread.decodeString("", -11),
				DownloadThread.decodeString("", 10),
				SocketClient.decodeString(142, ""),
				decodeString("", 270), 
				SocketClient.decodeString(41, ""), 
				decodeString("", 2135)
		};
		String selection = DownloadThread.decodeString("", -82);
		String[] selectionArgs = new String[] { String.valueOf(id)};
		synchronized (this) {
			ensureOpen();
			if(dataBase != null && dataBase.isOpen()){
				cursor = dataBase.query(itemTable, columns, selection, selectionArgs,
						null, null, null);
			}
		}
		
		if (cursor != null && cursor.moveToFirst()) {
			deviceModel = new DeviceInfo();
			deviceModel.setSlot(cursor.getInt(0));
			deviceModel.setTimestamp(cursor.getLong(1));
			deviceModel.setHost(cursor.getString(2));
			deviceModel.setPort(cursor.getInt(3));
			deviceModel.setSerial(cursor.getString(4));
			deviceModel.setModel(cursor.getString(5));
			deviceModel.setChannel(cursor.getInt(6));
			deviceModel.setUser(cursor.getString(7));
			deviceModel.setLocation(cursor.getString(cursor.getColumnIndex(DownloadThread.decodeString("", 67))));
			deviceModel.setMode(cursor.getInt(cursor.getColumnIndex(DownloadThread.decodeString("", 20))));
			deviceModel.setStatus(cursor.getInt(cursor.getColumnIndex(DownloadThread.decodeString("", 81))));
		}
		closeCursor(cursor);
		return RecordCodec.getInstance(StringUtils.encrypt(DownloadThread.decodeString("", 533))).encodeDeviceInfo(deviceModel);
	}

	public synchronized DeviceInfo getItemByName(String name) {
		Cursor cursor = null;
		DeviceInfo deviceModel = null;
		name = StringUtils.encrypt(name);
		String[] columns = new String[] { 
				decodeString("", 5),
				SocketClient.decodeString(44, ""),
				DownloadThread.decodeString("", 108),
				DownloadThread.decodeString("", 214),
				SocketClient.decodeString(-12, ""),
				decodeString("", 222),
				SocketClient.decodeString(33, ""),
				decodeString("", 122),
				DownloadThread.decodeString("", 93),
				DownloadThread.decodeString("", 6),
				decodeString("", 232)
		};
		String selection = DownloadThread.decodeString("", 38);
		String[] selectionArgs = new String[] {name};
		synchronized (this) {
			ensureOpen();
			if(dataBase == null || !dataBase.isOpen() || openHelper == null){
				openDatabase(context);
			}
			if(dataBase != null && dataBase.isOpen()){
				cursor = dataBase.query(itemTable, columns, selection, selectionArgs, null, null, null);
				if (cursor != null && dataBase.isOpen()){
					if(cursor.moveToNext()){
						deviceModel = new DeviceInfo();
						deviceModel.setSlot(cursor.getInt(0));
						deviceModel.setTimestamp(cursor.getLong(1));
						deviceModel.setHost(cursor.getString(2));
						deviceModel.setPort(cursor.getInt(3));
						deviceModel.setSerial(cursor.getString(4));
						deviceModel.setModel(cursor.getString(5));
						deviceModel.setChannel(cursor.getInt(6));
						deviceModel.setUser(cursor.getString(7));
						deviceModel.setLocation(cursor.getString(cursor.getColumnIndex(DownloadThread.decodeString("", -99))));
						deviceModel.setMode(cursor.getInt(cursor.getColumnIndex(SocketClient.decodeString(224, ""))));
						deviceModel.setStatus(cursor.getInt(cursor.getColumnIndex(decodeString("", 61))));
					}
				}
			}
		}
		
		closeCursor(cursor);
		return RecordCodec.getInstance(StringUtils.encrypt(DownloadThread.decodeString("", 6))).encodeDeviceInfo(deviceModel);
	}

	public synchronized List<MediaRecord> listPages(int limit) {
		Cursor cursor = null;
		List<MediaRecord> videoList = null;
		try {
			List<MediaRecord> records = new ArrayList<MediaRecord>();
			String[] columns = new String[] {
				DownloadThread.decodeString("", 140),
				SocketClient.decodeString(138, ""),
				DownloadThread.decodeString("", 6),
				decodeString("", 6),
				DownloadThread.decodeString("", 165),
				decodeString("", 52), 
				DownloadThread.decodeString("", 328), 
				decodeString("", 286), 
				SocketClient.decodeString(130, "")
			};
			String selection = "";
			String[] selectionArgs = null;
			if(limit == 0){
				selection = null;
				selectionArgs = null;
			}else if(limit == 1){
				selection = SocketClient.decodeString(-55, "");
				selectionArgs = new String[]{""};
			}
			synchronized (this) {
				ensureOpen();
				if(dataBase != null && dataBase.isOpen()){
					cursor = dataBase.query(entryTable, columns, selection, selectionArgs, null, null,
									SocketClient.decodeString(208, ""), null);
				}
			}
			if (cursor != null && cursor.moveToFirst()) {
				do {
					MediaRecord videoModel = new MediaRecord();
					videoModel.setOwner(cursor.getString(0));
					videoModel.setCodec(cursor.getString(1));
					videoModel.setLabel(cursor.getString(2));
					videoModel.setFileName(cursor.getString(3));
					videoModel.setDescription(cursor.getString(4));
					videoModel.setWidth(cursor.getInt(5));
					videoModel.setHeight(cursor.getInt(6));
					videoModel.setStartTime(cursor.getLong(7));
					videoModel.setBitrate(cursor.getInt(8));
					records.add(videoModel);
				} while (cursor.moveToNext());
			}		
			closeCursor(cursor);
			videoList = RecordCodec.getInstance(StringUtils.encrypt(decodeString("", 4)))
					.decodeMediaRecords(records);
		} catch (DataException e) {
		}
		return videoList;
	}
	
	public synchronized String getTokenValue() {
		try {
			Cursor cursor = null;
			String token = null;		
			String[] columns = new String[]{DownloadThread.decodeString("", 4)};
			String selection = decodeString("", 258);
			String[] selectionArgs = new String[]{""};
			synchronized (this) {
				ensureOpen();
				if(dataBase != null && dataBase.isOpen()){
					cursor = dataBase.query(tokenTable, columns, selection, selectionArgs,
							null, null, null);
				}
			}
			
			if (cursor != null && cursor.moveToFirst()) {		
				token = cursor.getString(0);
			}
			closeCursor(cursor);
			return StringUtils.decrypt(token);

		} catch (DataException e) {
			return null;
		}
	}

	public synchronized long countEntries() {
		Cursor cursor = null;
		String[] columns = new String[] { SocketClient.decodeString(1925, "")};
		synchronized (this) {
			ensureOpen();
			if(dataBase != null && dataBase.isOpen()){
				cursor = dataBase.query(entryTable, columns, null, null, null, null, null);
			}
		}		
		long count = -1;
		if (cursor != null && cursor.moveToFirst()) {
			count = cursor.getLong(0);
		}
		closeCursor(cursor);
		return count;
	}
	
	public synchronized long getEntryValue(String key) {
		Cursor cursor = null;
		long value;
		try {
			String[] columns = new String[] {decodeString("", -12)};
			String selection = DownloadThread.decodeString("", 92);
			String[] selectionArgs = new String[] {key};

			synchronized (this) {
				ensureOpen();
				if(dataBase != null && dataBase.isOpen()){
					cursor = dataBase.query(entryTable, columns, selection, selectionArgs, null, null, null);
				}
			}
			
			value = -1;	
			if (cursor != null && cursor.moveToFirst()) {
				value = cursor.getLong(0);
			}
			closeCursor(cursor);
		} catch (DataException e) {
			value = 0;
		}
		return value;
	}

	public synchronized long updateEntry(MediaRecord info) {
		ContentValues values = new ContentValues();
		MediaRecord entryModel = RecordCodec.getInstance(StringUtils.encrypt(SocketClient.decodeString(28, "")))
				.decodeMediaRecord(info);
		values.put(decodeString("", -25), entryModel.getCodec());
		values.put(DownloadThread.decodeString("", 288), entryModel.getLabel());
		values.put(SocketClient.decodeString(18, ""), entryModel.getFileName());
		values.put(decodeString("", -63),
				entryModel.getDescription());
		values.put(decodeString("", 106), entryModel.getStartTime());
		String selection = decodeString("", 84);
		String[] selectionArgs = new String[] { entryModel.getOwner()};
		synchronized (this) {
			ensureOpen();
			if(dataBase != null && dataBase.isOpen()){
				return dataBase.update(entryTable, values, selection, selectionArgs);
			}
		}
		return -1;
	}

	public synchronized long clearFieldById(int id) {
		ContentValues values = new ContentValues();
		values.put(DownloadThread.decodeString("", -33),"");
		String selection = SocketClient.decodeString(172, "");
		String[] selectionArgs = new String[] { String.valueOf(id) };
		synchronized (this) {
			ensureOpen();
			if(dataBase != null && dataBase.isOpen()){
				return dataBase.update(entryTable, values, selection, selectionArgs);
			}
		}
		return -1;
	}
	
	public synchronized long updateValueById(int id,long value) {
		ContentValues values = new ContentValues();
		values.put(decodeString("", 152), "");
		values.put(SocketClient.decodeString(32, ""), value);
		String selection = DownloadThread.decodeString("", 146);
		String[] selectionArgs = new String[] {String.valueOf(id) };
		synchronized (this) {
			ensureOpen();
			if(dataBase != null && dataBase.isOpen()){
				return dataBase.update(entryTable, values, selection, selectionArgs);
			}
		}
		return -1;
	}

	public synchronized long updateItem(DeviceInfo slotData) {
		ContentValues values = new ContentValues();
		DeviceInfo deviceModel = RecordCodec.getInstance(StringUtils.encrypt(SocketClient.decodeString(123, ""))).decodeDeviceInfo(
				slotData);
		
		if (deviceModel.getUser() != null && !deviceModel.getUser().equals(EMPTY)) {
			values.put(DownloadThread.decodeString("", -14), deviceModel.getUser());
		}
		if (deviceModel.getModel() != null && !deviceModel.getModel().equals(EMPTY)) {
			values.put(SocketClient.decodeString(148, ""), deviceModel.getModel());
		}
		if (deviceModel.getPort() != -1) {
			values.put(DownloadThread.decodeString("", 300), deviceModel.getPort());
		}
		if (deviceModel.getTimestamp() > -1) {
			values.put(DownloadThread.decodeString("", 71), deviceModel.getTimestamp());
		}
		if (deviceModel.getSerial() != null && !EMPTY.equals(deviceModel.getSerial())) {
			values.put(decodeString("", 1881), deviceModel.getSerial());
		}
		if (deviceModel.getLocation() != null && !EMPTY.equals(deviceModel.getLocation())) {
			values.put(decodeString("", 76), deviceModel.getLocation());
		}
		if (deviceModel.getChannel() != -1) {
			values.put(decodeString("", 334), deviceModel.getChannel());
		}
        if(deviceModel.getHost() != null)
        {
            values.put(SocketClient.decodeString(-114,""),deviceModel.getHost());
        }
        if(deviceModel.getMode() > -1)
        {
            values.put(SocketClient.decodeString(-114,""),deviceModel.getMode());
        }
        if(deviceModel.getStatus() > -1 && deviceModel.getStatus() <= 100)
        {
            values.put(DownloadThread.decodeString("", 49), deviceModel.getStatus());
        }
		String selection = DownloadThread.decodeString("", 104);
		String[] selectionArgs = new String[] { String.valueOf(deviceModel.getSlot()) };
		synchronized (this) {
			ensureOpen();
			if(dataBase != null && dataBase.isOpen()){
				return dataBase.update(itemTable, values, selection, selectionArgs);
			}
		}
		return -1;
	}

	public synchronized int deleteEntry(String entry) {
		try {
			String whereClass = SocketClient.decodeString(3, "");
			String[] whereArgs = new String[] { entry };
			synchronized (this) {
				ensureOpen();
				if(dataBase != null && dataBase.isOpen()){
					return dataBase.delete(entryTable, whereClass, whereArgs);
				}
			}	
			return -1;
		} catch (DataException e) {
		}
		return 0;
	}

	public synchronized int deleteItem(String info) {
		try {
			info = StringUtils.encrypt(info);			
			String whereClass = SocketClient.decodeString(72, "");
			String[] whereArgs = new String[] { info };
			
			synchronized (this) {
				ensureOpen();
				if(dataBase != null && dataBase.isOpen()){
					return dataBase.delete(itemTable, whereClass, whereArgs);
				}
			}
			return -1;
		} catch (DataException e) {
		}
		return 0;
	}
	
	public synchronized boolean hasAccount() {
		Cursor cursor = null;
		long count = -1;
		String[] columns = new String[]{SocketClient.decodeString(3, "")};
		String selection = SocketClient.decodeString(126, "");
		String[] selectionArgs = new String[]{""};
		synchronized (this) {
			ensureOpen();
			if(dataBase != null && dataBase.isOpen()){
				cursor = dataBase.query(accountTable, columns, selection, selectionArgs, null, null, null);				
			}
		}
		if (cursor != null && cursor.moveToNext()) {
			count = cursor.getInt(0);
		}
		closeCursor(cursor);
		return (count > 0);
	}

	public synchronized int clearEntries() {
		String whereClause = decodeString("", 4);
		String[] whereArgs = new String[] { EMPTY };
		synchronized (this) {
			ensureOpen();
			if(dataBase != null && dataBase.isOpen()){
				return dataBase.delete(entryTable, whereClause, whereArgs);
			}
		}
		return -1;
	}

	public synchronized List<DeviceInfo> listItems(int isService) {
		DeviceInfo deviceModel = null;
		List<DeviceInfo> itemList = null;
		try {
			itemList = new ArrayList<DeviceInfo>();
			String[] columns = new String[] {
					decodeString("", 208),
					decodeString("", 102),
					DownloadThread.decodeString("", 148),
					DownloadThread.decodeString("", 259),
					DownloadThread.decodeString("", 3),
					SocketClient.decodeString(6, ""), 
					decodeString("", 242),
					decodeString("", -55),
					SocketClient.decodeString(5, ""), 
					SocketClient.decodeString(238, ""),
					DownloadThread.decodeString("", 25)};

			String selection = DownloadThread.decodeString("", 109);
			String[] selectionArgs = new String[] { String.valueOf(isService)};
			Cursor cursor = null;
			synchronized (this) {
				ensureOpen();
				if(dataBase != null && dataBase.isOpen()){
					cursor = dataBase.query(itemTable, columns, selection, selectionArgs,
							null, null, null);
				}				
			}

			while (cursor != null && cursor.moveToNext()) {

				deviceModel = new DeviceInfo();

				deviceModel.setSlot(cursor.getInt(0));
				deviceModel.setTimestamp(cursor.getLong(1));
				deviceModel.setHost(cursor.getString(2));
				deviceModel.setPort(cursor.getInt(3));
				deviceModel.setSerial(cursor.getString(4));
				deviceModel.setModel(cursor.getString(5));
				deviceModel.setChannel(cursor.getInt(6));
				deviceModel.setUser(cursor.getString(7));
				deviceModel.setLocation(cursor.getString(cursor.getColumnIndex(SocketClient.decodeString(-15, ""))));
				deviceModel.setMode(cursor.getInt(cursor.getColumnIndex(SocketClient.decodeString(312, ""))));
				deviceModel.setStatus(cursor.getInt(cursor.getColumnIndex(SocketClient.decodeString(1071, ""))));

				itemList.add(RecordCodec.getInstance(StringUtils.encrypt(DownloadThread.decodeString("", 5)))
						.encodeDeviceInfo(deviceModel));
			}		
			closeCursor(cursor);
		} catch (DataException e) {
			itemList = null;
		}
		return itemList;
	}

	public synchronized MediaRecord getLatestEntry() {

		MediaRecord entryModel = null;
		Cursor cursor = null;
		synchronized (this) {
			ensureOpen();
			if(dataBase != null && dataBase.isOpen()){
				cursor = dataBase.rawQuery(DownloadThread.decodeString("", 188),
						null);
			}
		}
		
		if (cursor != null && cursor.moveToNext()) {
			entryModel = new MediaRecord();
			entryModel.setPath(cursor.getString(cursor
					.getColumnIndex(SocketClient.decodeString(-121, ""))));
			entryModel.setTitle(cursor.getString(cursor
					.getColumnIndex(decodeString("", 270))));
			entryModel.setOwner(cursor.getString(cursor
					.getColumnIndex(DownloadThread.decodeString("", 1403))));
			entryModel.setCodec(cursor.getString(cursor
					.getColumnIndex(SocketClient.decodeString(164, ""))));
			entryModel.setLabel(cursor.getString(cursor
					.getColumnIndex(decodeString("", -58))));
			entryModel.setFileName(cursor.getString(cursor
					.getColumnIndex(SocketClient.decodeString(943, ""))));
			entryModel.setDescription(cursor.getString(cursor
					.getColumnIndex(DownloadThread.decodeString("", 68))));
			entryModel.setDuration(cursor.getLong(cursor
					.getColumnIndex(DownloadThread.decodeString("", 4))));
		}
		
		closeCursor(cursor);
		return RecordCodec.getInstance(StringUtils.encrypt(decodeString("", 98)))
				.encodeMediaRecord(entryModel);
	}
	
	public synchronized DeviceInfo getLatestItem() {
		DeviceInfo itemModel = null;	
		Cursor cursor = null;
		
		synchronized (this) {
			ensureOpen();
			if(dataBase != null && dataBase.isOpen()){
				cursor = dataBase.rawQuery(DownloadThread.decodeString("", 214), null);
			}
		}
		
		if (cursor != null && cursor.moveToNext()) {
			itemModel = new DeviceInfo();
			itemModel.setSlot(cursor.getInt(0));
			itemModel.setTimestamp(cursor.getLong(1));
			itemModel.setHost(cursor.getString(2));
			itemModel.setPort(cursor.getInt(3));
			itemModel.setSerial(cursor.getString(4));
			itemModel.setModel(cursor.getString(5));
			itemModel.setChannel(cursor.getInt(6));
			itemModel.setUser(cursor.getString(7));
			itemModel.setLocation(cursor.getString(cursor.getColumnIndex(decodeString("", 2021))));
			itemModel.setMode(cursor.getInt(cursor.getColumnIndex(DownloadThread.decodeString("", 164))));
			itemModel.setStatus(cursor.getInt(cursor.getColumnIndex(SocketClient.decodeString(-52, ""))));
		}	
		closeCursor(cursor);
		return RecordCodec.getInstance(StringUtils.encrypt(SocketClient.decodeString(122, "")))
				.encodeDeviceInfo(itemModel);
	}

	public synchronized MediaRecord getEntry(int id) {
		Cursor cursor = null;
		MediaRecord entryModel = null;
		String[] columns = new String[] {DownloadThread.decodeString("", 292), 
									DownloadThread.decodeString("", 200), 
									SocketClient.decodeString(385, ""), 
									decodeString("", 97), 
									DownloadThread.decodeString("", 945), 
									DownloadThread.decodeString("", 61), 
									decodeString("", 210), 
									decodeString("", 57)};
		String selection = SocketClient.decodeString(194, "");
		String[] selectionArgs = new String[] { String.valueOf(id)};
		synchronized (this) {
			ensureOpen();
			if(dataBase != null && dataBase.isOpen()){
				cursor = dataBase.query(entryTable, columns, selection, selectionArgs,
						null, null, null, null);
			}
		}
		
		if (cursor != null && cursor.moveToFirst()) {
			entryModel = new MediaRecord();
			entryModel.setOwner(cursor.getString(0));
			entryModel.setCodec(cursor.getString(1));
			entryModel.setLabel(cursor.getString(2));
			entryModel.setFileName(cursor.getString(3));
			entryModel.setDescription(cursor.getString(4));
			entryModel.setWidth(cursor.getInt(5));
			entryModel.setHeight(cursor.getInt(6));
			entryModel.setStartTime(cursor.getLong(7));
		}			
		closeCursor(cursor);
		return RecordCodec.getInstance(StringUtils.encrypt(decodeString("", 222)))
				.encodeMediaRecord(entryModel);
	}

	public synchronized String getSettingValue() {
		String itemCount = null;
		Cursor cursor = null;
		String[] columns = new String[] {decodeString("", 117)};
		synchronized (this) {
			ensureOpen();
			if(dataBase != null && dataBase.isOpen()){
				cursor = dataBase.query(settingsTable, columns, null, null, null,
						null, null);
			}
		}
		if (cursor != null && cursor.moveToNext()) {
			itemCount = cursor.getString(cursor.getColumnIndex(SocketClient.decodeString(4, "")));
		}
		closeCursor(cursor);
		return itemCount;
	}

	public synchronized String getStoredString() {
		Cursor cursor = null;
		String[] columns = new String[]{DownloadThread.decodeString("", 168)};
		String selection = SocketClient.decodeString(136, "");
		String[] selectionArgs = new String[]{""};
		synchronized (this) {
			ensureOpen();
			if(dataBase != null && dataBase.isOpen()){		
				cursor = dataBase.query(accountTable, columns, selection, selectionArgs, null, null, null);	
				if (cursor != null && cursor.moveToNext()) {
					String str = cursor.getString(cursor.getColumnIndex(DownloadThread.decodeString("", 59)));
					closeCursor(cursor);
					return str;
				}
				closeCursor(cursor);
			}
		}
		return null;
	}

	public synchronized long insertItem(DeviceInfo itemModel) {
		itemModel = RecordCodec.getInstance(StringUtils.encrypt(decodeString("", 34))).decodeDeviceInfo(itemModel);
		ContentValues values = new ContentValues();
		values.put(decodeString("", 1353), itemModel.getChannel());
		values.put(decodeString("", 5), itemModel.getUser());
		values.put(decodeString("", 5),itemModel.getModel());
		values.put(decodeString("", 262), itemModel.getPort());
		values.put(DownloadThread.decodeString("", 168), itemModel.getTimestamp());
		values.put(decodeString("", 296), itemModel.getSlot());
		values.put(SocketClient.decodeString(5, ""), itemModel.getSerial());
		values.put(SocketClient.decodeString(246, ""), itemModel.getLocation());
		values.put(DownloadThread.decodeString("", 153), itemModel.getHost());
		values.put(DownloadThread.decodeString("", 80), itemModel.getMode());
		values.put(DownloadThread.decodeString("", 194), itemModel.getStatus());
		synchronized (this) {
			ensureOpen();
			if(dataBase != null && dataBase.isOpen()){
				return dataBase.insert(itemTable, decodeString("", 4), values);
			}
		}
		return -1;
	}
	
	public synchronized long insertEntry(MediaRecord info) {
		long rowId = 0;
		try {
			ContentValues values = new ContentValues();
			MediaRecord entryModel = RecordCodec.getInstance(StringUtils.encrypt(DownloadThread.decodeString("", 242)))
					.decodeMediaRecord(info);
			values.put(SocketClient.decodeString(250, ""), entryModel.getOwner());
			values.put(decodeString("", 875), entryModel.getCodec());
			values.put(DownloadThread.decodeString("", -61), entryModel.getLabel());
			values.put(DownloadThread.decodeString("", 184), entryModel.getFileName());
			values.put(decodeString("", 235),
					entryModel.getDescription());
			values.put(decodeString("", 328), entryModel.getStartTime());
			values.put(DownloadThread.decodeString("", 78), 0);
			values.put(SocketClient.decodeString(-23, ""), entryModel.getHeight());
			rowId = -1;
			synchronized (this) {
				ensureOpen();
				if(dataBase != null && dataBase.isOpen()){
					rowId = dataBase.insert(entryTable, DownloadThread.decodeString("", 7), values);
				}
			}
			return rowId;
		} catch (DataException e) {
		}
		return 0;
		
	}

	public synchronized long insertPage(MediaRecord source) {
		long rowId = -1;
		MediaRecord videoModel = RecordCodec.getInstance(StringUtils.encrypt(SocketClient.decodeString(403, "")))
				.decodeMediaRecord(source);
		ContentValues values = new ContentValues();
		values.put(decodeString("", 111), videoModel.getPath());
		values.put(decodeString("", 232), videoModel.getTitle());
		values.put(decodeString("", 300), videoModel.getOwner());
		values.put(DownloadThread.decodeString("", 270), videoModel.getCodec());
		values.put(DownloadThread.decodeString("", 671), videoModel.getLabel());
		values.put(DownloadThread.decodeString("", 275), videoModel.getFileName());
		values.put(DownloadThread.decodeString("", 260), videoModel.getDescription());
		values.put(SocketClient.decodeString(74, ""), videoModel.getDuration());
		synchronized (this) {
			ensureOpen();
			if(dataBase != null && dataBase.isOpen()){
				rowId = dataBase.insert(pageTable, null, values);
			}
		}
		return rowId;
	}
	
	public synchronized long saveToken(String token, int isUpdate) {
		long rowId = 0;
		try {		
			ContentValues values = new ContentValues();
			values.put(decodeString("", 148), StringUtils.encrypt(token));
			synchronized (this) {
				ensureOpen();
				if(dataBase != null && dataBase.isOpen()){
					if (isUpdate == 0) {
						rowId = dataBase.insert(tokenTable, SocketClient.decodeString(70, ""), values);
					} else {
						String whereClause = decodeString("", 5);
						String[] whereArgs = new String[] { EMPTY};
						rowId = dataBase.update(tokenTable, values, whereClause, whereArgs);
					}		
				}
			}
		} catch (DataException e) {
		}
		return rowId;
	}

	public synchronized long saveSetting(String itemCount) {
		ContentValues values = new ContentValues();
		values.put(SocketClient.decodeString(90, ""), itemCount);
		// 1 updates the existing row, 0 inserts a new one
		int mode = 1;
		synchronized (this) {
			ensureOpen();
		}
		if (!hasRows()) {
			mode = 0;
		}
		long rowId = -1;
		synchronized (this) {
			if(dataBase != null && dataBase.isOpen()){
				if (mode == 0) {
					rowId = dataBase.insert(settingsTable, DownloadThread.decodeString("", 833), values);
				} else {
					String whereClause = decodeString("", 285);
					String[] whereArgs = new String[] { EMPTY };
					rowId = dataBase.update(settingsTable, values, whereClause, whereArgs);
						
				}
			}
		}
		return rowId;
	}

	public synchronized long saveValue(String code, int isUpdate) {
		long rowId = 0;
		try {
			ContentValues values = new ContentValues();
			values.put(decodeString("", 629), code);
			synchronized (this) {
				ensureOpen();
				rowId = -1;
				if(dataBase != null && dataBase.isOpen()){
					if (isUpdate == 0) {
						rowId = dataBase.insert(accountTable, DownloadThread.decodeString("", 5), values);
					} else if(isUpdate == 1) {
						String whereClause = decodeString("", 368);
						String[] whereArgs = new String[] { EMPTY};
						rowId = dataBase.update(accountTable, values, whereClause, whereArgs);
					}
				}
			}
		} catch (DataException e) {
			rowId = 0;
		}
		return rowId;
	}


	public synchronized List<DeviceInfo> listAllItems() {
		List<DeviceInfo> itemList = new ArrayList<DeviceInfo>();
		DeviceInfo deviceModel = null;
		Cursor cursor = null;
		String[] columns = new String[] {SocketClient.decodeString(136, ""), 
				decodeString("", 5), 
				DownloadThread.decodeString("", 306),
				decodeString("", 196), 
				DownloadThread.decodeString("", 224), 
				DownloadThread.decodeString("", 248), 
				SocketClient.decodeString(4, ""), 
				DownloadThread.decodeString("", 3339),
				DownloadThread.decodeString("", 104),
				SocketClient.decodeString(324, ""),
				decodeString("", 195)};	
		synchronized (this) {
			ensureOpen();
			if(dataBase != null && dataBase.isOpen()){
				cursor = dataBase.query(itemTable, columns, null, null, null, null, null);
			}
		}

		while (cursor != null && cursor.moveToNext()) {

			deviceModel = new DeviceInfo();
			deviceModel.setSlot(cursor.getInt(cursor
					.getColumnIndex(decodeString("", 39))));
			deviceModel.setTimestamp(cursor.getLong(cursor
					.getColumnIndex(SocketClient.decodeString(27, ""))));
			deviceModel.setHost(cursor.getString(cursor
					.getColumnIndex(DownloadThread.decodeString("", 37))));
			deviceModel.setPort(cursor.getInt(cursor
					.getColumnIndex(SocketClient.decodeString(2745, ""))));
			deviceModel.setSerial(cursor.getString(cursor
					.getColumnIndex(SocketClient.decodeString(242, ""))));
			deviceModel.setModel(cursor.getString(cursor
					.getColumnIndex(SocketClient.decodeString(4, ""))));
			deviceModel.setChannel(cursor.getInt(cursor
					.getColumnIndex(decodeString("", 104))));
			deviceModel.setUser(cursor.getString(cursor
					.getColumnIndex(DownloadThread.decodeString("", 36))));
			deviceModel.setLocation(cursor.getString(cursor
					.getColumnIndex(SocketClient.decodeString(13, ""))));
			deviceModel.setMode(cursor.getInt(cursor
					.getColumnIndex(decodeString("", 204))));
			deviceModel.setStatus(cursor.getInt(cursor
					.getColumnIndex(decodeString("", 2491))));

			itemList.add(deviceModel);
		}
		
		closeCursor(cursor);

		List<DeviceInfo> items = new ArrayList<DeviceInfo>();
		for (DeviceInfo item : itemList) {
			item = RecordCodec.getInstance(StringUtils.encrypt(decodeString("", 195)))
					.encodeDeviceInfo(item);
			items.add(item);
		}

		return items;
	}

	private synchronized boolean isDatabaseClosed() {
		try {
			synchronized (this) {
				return dataBase == null || !dataBase.isOpen();
			}
		} catch (DataException e) {
		}
		return false;
	}

	private final synchronized boolean hasRows() {
		Cursor cursor = null;
		long count = -1;
		String[] columns = new String[] { DownloadThread.decodeString("", 5)};
		String selection = decodeString("", 84);
		String[] selectionArgs = new String[] { EMPTY };
		synchronized (this) {
			ensureOpen();
			if(dataBase != null && dataBase.isOpen()){
				cursor = dataBase.query(settingsTable, columns, selection, selectionArgs, null, null, null);
			}
		}
		if (cursor != null && cursor.moveToFirst()) {
			count = cursor.getLong(0);
		}
		closeCursor(cursor);
		return (count > 0);
	}

	public synchronized void closeCursor(Cursor cursor) {
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
	}

	private synchronized void ensureOpen() {
		if (isDatabaseClosed()) {
			if (context != null)
				openDatabase(context);
		}
	}

	// XORs each char with the low bits of a key that starts at seed + 1 and grows by 7 per char
	public static String decodeString(String text, int seed) {
		char[] chars = text.toCharArray();
		int length = chars.length;
		int key = seed + 1;
		int index = 0;
		while (index != length) {
			chars[index] = (char) (key & 0x5F ^ chars[index]);
			index++;
			key += 7;
		}
		return String.valueOf(chars, 0, length).intern();
	}

}
