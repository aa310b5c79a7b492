package rc.balancer.androidbox;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * Seeds and edits the lookup tables of the app's SQLite schema; the static ids below are row ids,
 * read from the statics as they stand when each method runs.
 */
public class DBHelper extends SQLiteOpenHelper{
	//DataTypes
	public static long altitudeId;
	public static long absAltitudeId;
	public static long faiAltitudeId;
	public static long dataVarioId;
	public static long pressureId;
	public static long tempId;
	public static long tempAId;
	public static long tempBId;
	public static long revolutionId;
	public static long accelarationXId;
	public static long accelarationYId;
	public static long accelarationZId;
	public static long voltageId;
	public static long voltage1Id;
	public static long voltage2Id;
	public static long voltage3Id;
	public static long voltage4Id;
	public static long voltage5Id;
	public static long voltage6Id;
	public static long voltageAId;
	public static long voltageBId;
	public static long voltageCId;
	public static long voltageMinId;
	public static long voltageLowCellNrId;
	public static long voltageOutputId;
	public static long becVoltageId;
	public static long currentId;
	public static long becCurrentId;
	public static long capacityId;
	public static long powerId;
	public static long timeId;
	public static long speedId;
	public static long latitudeId;
	public static long longitudeId;
	public static long azimutId;
	public static long distanceId;
	public static long courseId;
	public static long courseRelativeId;
	public static long tripId;
	public static long impulsId;
	public static long satellitesId;
	public static long qualityId;
	public static long logicInput1Id;
	public static long logicInput2Id;
	public static long devStatusId;
	public static long hoursId;
	public static long flowRateId;
	public static long residualVolumeId;
	public static long dateId;
	public static long voltageInputId;
	public static long energyId;
	public static long tripUpId;
	public static long glideRatioId;
	public static long egtId;
	public static long throttlePercId;
	public static long batteryVoltageId;
	public static long pumpVoltageId;
	public static long fuelId;
	public static long accu1VoltageId;
	public static long accu2VoltageId;
	public static long accu1CurrentId;
	public static long accu2CurrentId;
	public static long accu1CapacityId;
	public static long accu2CapacityId;
	public static long overvoltageId;
	public static long phoneBatteryId;
	public static long motorCurrentId;
	public static long motorVoltageId;
	public static long integVarioId;
	public static long varioVoltageId;
	public static long gpsSpeedId;
	public static long gpsAltitudeId;
	
	/**
	 * Maps column or label names to data types; every synonym here is lower case, so a lookup must
	 * lower-case its input to match.
	 */
	public void importSynonyms(SQLiteDatabase db) {
		Log.d("DBHelper", String.format("importSynonyms"));
		// Synonyms are bare inserts with no delete first, so a second run adds each pair again
		// unless the table has a unique constraint.
		insertSynonym(db, voltageInputId, 
		"rxspannung", "urx");
		insertSynonym(db, altitudeId, 
		"altitude", 
		"vyska", 
		"hohe", 
		"rel. altit", 
		"rel. vyska", 
		"rel. altitude",
		"hoehe");
		insertSynonym(db, absAltitudeId, 
		"abs. altit", 
		"abs. altitude", 
		"abs. vyska", 
		"hoehe nn");
		insertSynonym(db, faiAltitudeId, 
		"fai", 
		"fai vyska", 
		"fai altitude", 
		"fai hoehe");
		insertSynonym(db, dataVarioId, 
				"vario", 
				"steigen", 
				"stoupani", 
				"rise");
		insertSynonym(db, pressureId, 
				"pressure", 
				"tlak", 
				"druck", 
				"atm. tlak", 
				"air press.", 
				"pression a",
				"luftdruck");
		insertSynonym(db, tempId, 
				"temperatur", 
				"teplota", 
				"temp");
		insertSynonym(db, tempAId, 
				"temp. a", 
				"teplota a");
		insertSynonym(db, tempBId, 
				"temp. b", 
				"teplota b");
		insertSynonym(db, revolutionId, 
				"revolution", 
				"otacky", 
				"umdrehung", 
				"drehzahl");
		// The plain "acceleration" name maps to the X axis; the Y and Z entries need their suffix.
		insertSynonym(db, accelarationXId, 
				"acceleration", 
				"akcelerace", 
				"beschleunigung", 
				"acc_x");
		insertSynonym(db, accelarationYId, 
				"acceleration y", 
				"akcelerace y", 
				"beschleunigung y", 
				"acc_y");
		insertSynonym(db, accelarationZId, 
				"acceleration z", 
				"akcelerace z", 
				"beschleunigung z", 
				"acc_z");
		insertSynonym(db, voltageId, 
				"voltage", 
				"napeti", 
				"spannung", 
				"tension",
				"napeti aku",
				"accu. volt",
				"accu. tens",
				"u battery",
				"u baterie");
		insertSynonym(db, voltage1Id, 
				"voltage 1",
				"voltage cell #1",
				"clanek 1",
				"cell 1",
				"element 1");
		insertSynonym(db, voltage2Id, 
				"voltage 2",
				"voltage cell #2",
				"clanek 2",
				"cell 2",
				"element 2");
		insertSynonym(db, voltage3Id, 
				"voltage 3",
				"voltage cell #3",
				"clanek 3",
				"cell 3",
				"element 3");
		insertSynonym(db, voltage4Id, 
				"voltage 4",
				"voltage cell #4",
				"clanek 4",
				"cell 4",
				"element 4");
		insertSynonym(db, voltage5Id, 
				"voltage 5",
				"voltage cell #5",
				"clanek 5",
				"cell 5",
				"element 5");
		insertSynonym(db, voltage6Id, 
				"voltage 6",
				"voltage cell #6",
				"clanek 6",
				"cell 6",
				"element 6");
		insertSynonym(db, voltageAId, 
				"input a",
				"vstup a",
				"entree a");
		insertSynonym(db, voltageBId, 
				"input b",
				"vstup b",
				"entree b");
		insertSynonym(db, voltageCId, 
				"input c",
				"vstup c",
				"entree c");
		insertSynonym(db, voltageMinId, 
				"lowestvolt",
				"nejnizsi u",
				"basse tens");
		insertSynonym(db, voltageLowCellNrId, 
				"nejnizsi #",
				"lowestcell",
				"basse elem");
		insertSynonym(db, becVoltageId, 
				"u bec");
		insertSynonym(db, voltageOutputId, 
				"output",
				"vystup",
				"sortie");
		insertSynonym(db, currentId, 
				"current",
				"proud", 
				"strom", 
				"courant",
				"i battery",
				"i baterie");
		insertSynonym(db, becCurrentId, 
				"i bec");
		insertSynonym(db, powerId, 
				"power", 
				"vykon", 
				"leistung", 
				"puissance");
		insertSynonym(db, capacityId, 
				"capacity", 
				"kapacita", 
				"kapazitat",
				"capacite",
				"kapazitaet");
		// These names are tied to the phone battery, not to the flight pack, which uses "u
		// battery" and "i battery" under voltage and current.
		insertSynonym(db, phoneBatteryId, 
				"battery", 
				"baterie",
				"batterie");
		// Several export formats name their time column differently, so all of them map to one
		// time type.
		insertSynonym(db, timeId, 
				"time", 
				"cas", 
				"zeit",
				"cas behu",
				"run time",
				"temps fonc",
				"heure",
				"timestamp",
				"zeit (win)",
				"zeit (som)",
				"skynavtime");
		insertSynonym(db, speedId, 
				"speed", 
				"rychlost",
				"geschwindigkeit",
				"vitesse",
				"pitot-speed");
		insertSynonym(db, latitudeId, 
				"latitude",
				"breitengrade",
				"zem.sirka",
				"breite");
		insertSynonym(db, longitudeId, 
				"longitude",
				"langengrade",
				"zem.delka",
				"laenge");
		insertSynonym(db, courseId, 
				"course",
				"kurs",
				"flrichtung",
				"cap",
				"heading");
		insertSynonym(db, courseRelativeId, 
				"relative course",
				"relative heading",
				"kurs rel.",
				"r_relativ");
		insertSynonym(db, azimutId, 
				"azimuth",
				"azimut",
				"position");
		insertSynonym(db, distanceId, 
				"distance",
				"vzdalenost",
				"entfernung");
		insertSynonym(db, tripId, 
				"track",
				"draha",
				"verfolgen",
				"route",
				"strecke",
				"trasa",
				"trip",
				"circuit");
		insertSynonym(db, qualityId, 
				"quality",
				"kvalita",
				"qualitat");
		insertSynonym(db, dateId, 
				"date",
				"datum");
		insertSynonym(db, impulsId, 
				"pwm",
				"servo",
				"impuls",
				"impulse",
				"servo vyst",
				"skynavcont.");
		insertSynonym(db, hoursId, 
				"hours",
				"hodiny",
				"stunden");
		insertSynonym(db, satellitesId, 
				"satelliten",
				"satelity",
				"satellite",
				"nombresat",
				"satcount");
		insertSynonym(db, glideRatioId, 
				"glide ratio",
				"klouzavost",
				"gleitzahl");
		insertSynonym(db, tripUpId, 
				"hoehengew.");
		insertSynonym(db, devStatusId, 
				"status");
		insertSynonym(db, logicInput1Id, 
				"log vstup 1",
				"log input 1");
		insertSynonym(db, logicInput2Id, 
				"log vstup 2",
				"log input 2");
		insertSynonym(db, flowRateId, 
				"prutok",
				"flow",
				"fliessen");
		insertSynonym(db, residualVolumeId,
  		"z.objem",
  		"objem",
  		"volume",
  		"r.volume",
  		"restvolumen");
		insertSynonym(db, egtId, 
				"egt");
		insertSynonym(db, batteryVoltageId, 
				"bat.");
		insertSynonym(db, pumpVoltageId, 
				"pump");
		insertSynonym(db, throttlePercId, 
				"throttle");
		insertSynonym(db, fuelId, 
				"fuel");
		insertSynonym(db, accu1VoltageId, 
				"u accu 1");
		insertSynonym(db, accu2VoltageId, 
				"u accu 2");
		insertSynonym(db, accu1CapacityId, 
				"capacity 1");
		insertSynonym(db, accu2CapacityId, 
				"capacity 2");
		insertSynonym(db, overvoltageId, 
				"over-i");
		insertSynonym(db, accu1CurrentId, 
				"i accu 1");
		insertSynonym(db, accu2CurrentId, 
				"i accu 2");
		insertSynonym(db, energyId, 
				"energie",
				"energy");
		// "motorspann." is stored under motorCurrentId and "motorstrom" under motorVoltageId; a
		// change here alters which value each name resolves to.
		insertSynonym(db, motorCurrentId, 
				"motorspann.");
		insertSynonym(db, motorVoltageId, 
				"motorstrom");
		insertSynonym(db, integVarioId, 
				"integ-vario");
		insertSynonym(db, varioVoltageId, 
				"vario-span.");
		insertSynonym(db, gpsSpeedId, 
				"gps-speed");
		insertSynonym(db, gpsAltitudeId, 
				"gps-hoehe");
		// device type ids: 5 = GPS, 0 = vario
		insertDeviceTypeSynonym(db, 5L, 
				"gps");
		insertDeviceTypeSynonym(db, 0L, 
				"vario");
	}
	
	/**
	 * Returns the new row id, or -1 when SQLiteDatabase.insert fails.
	 */
	public static long insertExStreamItemText(SQLiteDatabase db, long exStreamItemId, String name, String unit, String lang) {
		ContentValues cv = new ContentValues();
		
		cv.put("EX_STREAM_ITEM_ID",exStreamItemId);
		cv.put("NAME",name);
		cv.put("UNIT",unit);
		cv.put("LANG", lang);
		
		return db.insert("EX_STREAM_ITEM_TEXT", null, cv);
	}
	
	/**
	 * Adds links only and never removes old ones; an empty list inserts nothing.
	 */
	private void insertQuantityAbilities(SQLiteDatabase db, long quantityId, long... abilityIds) {
		for(int i = 0; i < abilityIds.length; i++) {
			ContentValues cv = new ContentValues();
			cv.put("QUANTITY_ID", quantityId);
			cv.put("ABILITY_ID", abilityIds[i]);
			db.insert("QUANTITY_ABILITY", null, cv);
		}
	}
	/**
	 * Replaces every ability link of the quantity: the delete runs first, so an empty list leaves
	 * the quantity with no abilities.
	 */
	private void insertQuantityAbilities(SQLiteDatabase db, long quantityId, String... abilities) {
		String[] arg ={String.valueOf(quantityId)};
		db.delete("QUANTITY_ABILITY", "QUANTITY_ID=?", arg);
		for(int i = 0; i < abilities.length; i++) {
			// Each name is resolved one by one; the id comes back as getAbilityId gives it and is
			// stored without a check.
			long id = getAbilityId(db, abilities[i]);
			ContentValues cv = new ContentValues();
			cv.put("QUANTITY_ID", quantityId);
			cv.put("ABILITY_ID", id);
			db.insert("QUANTITY_ABILITY", null, cv);
		}
	}
	/**
	 * Same link table as above, seen from the ability side: one ability to many quantities, with
	 * no removal first.
	 */
	private void insertAbilityToQuantities(SQLiteDatabase db, long abilityId, long... quantityIds) {
		for(int i = 0; i < quantityIds.length; i++) {
			ContentValues cv = new ContentValues();
			cv.put("QUANTITY_ID", quantityIds[i]);
			cv.put("ABILITY_ID", abilityId);
			db.insert("QUANTITY_ABILITY", null, cv);
		}
	}
	/**
	 * One row per synonym; a call with no names inserts nothing. Insert errors are not checked.
	 */
	private void insertSynonym(SQLiteDatabase db, long measDataTypeId, 
      String... synonyms) {
		for(int i = 0; i < synonyms.length; i++) {
			ContentValues cv = new ContentValues();
			cv.put("MEAS_DATA_TYPE_ID", measDataTypeId);
			cv.put("SYNONYM", synonyms[i]);
			db.insert("MEAS_DATA_TYPE_SYNONYM", null, cv);
		}
	};
	private void insertDeviceTypeSynonym(SQLiteDatabase db, long deviceTypeId, 
      String... synonyms) {
		for(int i = 0; i < synonyms.length; i++) {
			ContentValues cv = new ContentValues();
			cv.put("DEVICE_TYPE_ID", deviceTypeId);
			cv.put("SYNONYM", synonyms[i]);
			db.insert("DEVICE_TYPE_SYNONYM", null, cv);
		}
	};
	/**
	 * The attribute id must already be a row id, unlike changeQuantityAttribute, which takes an
	 * attribute code.
	 */
	private void insertQuantityAttribute(SQLiteDatabase db, long quantityId, long attributeId, int value) {
		ContentValues cv = new ContentValues();
		cv.put("QUANTITY_ID", quantityId);
		cv.put("ATTRIBUTE_ID", attributeId);
		cv.put("VALUE", value);
		db.insert("QUANTITY_ATTRIBUTE", null, cv);		
	}
	/**
	 * Looks the attribute up by its code, then updates only rows that already exist; when none
	 * matches, nothing is written and no row is added.
	 */
	private void changeQuantityAttribute(SQLiteDatabase db, long quantityId, int attribute, int value) {
		long att = getAttributeId(db, attribute);
		ContentValues cv = new ContentValues();		
		cv.put("VALUE",value);
		String[] arg = {String.valueOf(quantityId), String.valueOf(att)};
		db.update("QUANTITY_ATTRIBUTE", cv, "QUANTITY_ID=? and ATTRIBUTE_ID=?", arg);
	}
	private void insertMeasDataTypeAttribute(SQLiteDatabase db, long measDataTypeId, long attributeId, int value) {
		ContentValues cv = new ContentValues();
		cv.put("MEAS_DATA_TYPE_ID", measDataTypeId);
		cv.put("ATTRIBUTE_ID", attributeId);
		cv.put("VALUE", value);
		db.insert("MEAS_DATA_TYPE_ATTRIBUTE", null, cv);
		
	}
	/**
	 * The booleans go in through ContentValues and SQLite stores them as 1 or 0.
	 */
	public static long insertDevice(SQLiteDatabase db, int deviceTypeId, String name, 
			String version, int type, boolean exStream, boolean unknown) {
		
		ContentValues cv = new ContentValues();
		
		cv.put("DEVICE_TYPE_ID",deviceTypeId);
		cv.put("NAME",name);
		cv.put("VERSION",version);
		cv.put("EX_STREAM", exStream);
		cv.put("TYPE", type);
		cv.put("UNKNOWN", unknown);
		
		return db.insert("DEVICE", null, cv);
	}
	public static long insertExStream(SQLiteDatabase db, long deviceId, String name) {
		ContentValues cv = new ContentValues();
		
		cv.put("DEVICE_ID",deviceId);
		cv.put("NAME",name);
		
		return db.insert("EX_STREAM", null, cv);
	}
	/**
	 * Shorthand that stores position 0.
	 */
	public static long insertExStreamItem(SQLiteDatabase db, long exStreamId, long dataTypeId, int itemNr) {
		
		return insertExStreamItem(db, exStreamId, dataTypeId, itemNr ,0);
	}
	public static long insertExStreamItem(SQLiteDatabase db, long exStreamId, long dataTypeId, int itemNr,
			int position) {
		
		ContentValues cv = new ContentValues();
		
		cv.put("EX_STREAM_ID", exStreamId);
		cv.put("MEAS_DATA_TYPE_ID", dataTypeId);
		cv.put("ITEM_NR", itemNr);
		cv.put("POSITION", position);
		
		return db.insert("EX_STREAM_ITEM", null, cv);
	}

	/**
	 * The row id is cast to int, so -1 on failure stays -1, and an id above Integer.MAX_VALUE
	 * would wrap.
	 */
	private int insertQuantity(SQLiteDatabase db, String nameRes, 
			String unit, int defaultColor, String iconRes, String shortcut, String unitRes) {
		ContentValues cv = new ContentValues();
		cv.put("NAME_RES", nameRes);
		cv.put("UNIT", unit);
		cv.put("DEFAULT_COLOR", defaultColor);
		cv.put("ICON_RES", iconRes);
		cv.put("SHORTCUT", shortcut);
		cv.put("UNIT_RES", unitRes);
		
		return (int)db.insert("QUANTITY", null, cv);
	};
	/**
	 * Returns the number of rows changed by SQLiteDatabase.update, not a row id; 0 means no
	 * quantity has that ID.
	 */
	private long updateQuantity(SQLiteDatabase db, long quantityId, String nameRes, final String unit, 
			int defaultColor, String iconRes, final String shortcut, final String unitRes) {
		ContentValues cv = new ContentValues();
		cv.put("NAME_RES", nameRes);
		cv.put("UNIT", unit);
		cv.put("DEFAULT_COLOR", defaultColor);
		cv.put("ICON_RES", iconRes);
		cv.put("SHORTCUT", shortcut);
		cv.put("UNIT_RES", unitRes);
		String[] arg = {String.valueOf(quantityId)};
		return db.update("QUANTITY", cv, "ID=?", arg);
	};
	/**
	 * The name goes into UNIT_TYPE_NAME; recordable is stored as 1 or 0.
	 */
	private long insertDataType(SQLiteDatabase db, String name, long quantityId, String unit, 
			boolean recordable, int defaultColor, int defaultChangeColor, String shortcut) {
		ContentValues cv = new ContentValues();
		cv.put("UNIT_TYPE_NAME", name);
		cv.put("QUANTITY_ID", quantityId);
		cv.put("UNIT", unit);
		cv.put("RECORDABLE", recordable?1:0);
		cv.put("DEFAULT_COLOR", defaultColor);
		cv.put("DEFAULT_CHANGE_COLOR", defaultChangeColor);
		cv.put("SHORTCUT", shortcut);
		return db.insert("MEAS_DATA_TYPE", null, cv);
	}

	private long insertModelType(SQLiteDatabase db, String typeName) {
		ContentValues cv = new ContentValues();
		cv.put("TYPE_NAME", typeName);
		return db.insert("MODEL_TYPE", null, cv);
	}

	private long insertExStreamSN(SQLiteDatabase db, long exStreamId, int serialNumber) {
		ContentValues cv = new ContentValues();
		cv.put("EX_STREAM_ID", exStreamId);
		cv.put("SERIAL_NUMBER",serialNumber);
		return db.insert("EX_STREAM_SN", null, cv);
	}

	/**
	 * Shorthand for a single (non-multi) menu item.
	 */
	private long insertMenuItem(SQLiteDatabase db, long deviceId, int typeId, String path) {
		return insertMenuItem(db, deviceId, typeId, path, false);
	}	
	private long insertMenuItem(SQLiteDatabase db, long deviceId, int typeId, String path, boolean multi) {
		ContentValues cv = new ContentValues();
		cv.put("DEVICE_ID", deviceId);
		cv.put("MENU_ITEM_TYPE_ID", typeId);
		cv.put("PATH", path);	
		cv.put("MULTI", multi?1:0);	
		
		return db.insert("MENU_ITEM", null, cv);
	}

	/**
	 * Offsets and lengths are stored as given, with no range check; the value and its unit each
	 * have their own start and length. preferred is stored as 1 or 0.
	 */
	private long insertDataPosition(SQLiteDatabase db, long measDataTypeId, long menuItemId, int startPosition, int length, 
			int startPositionUnity, int lengthUnity, boolean preferred){
		ContentValues cv = new ContentValues();
		cv.put("MEAS_DATA_TYPE_ID", measDataTypeId);
		cv.put("MENU_ITEM_ID", menuItemId);
		cv.put("START_POS", startPosition);
		cv.put("DATA_LENGTH", length);
		cv.put("START_POS_UNIT", startPositionUnity);
		cv.put("DATA_LENGTH_UNIT", lengthUnity);
		cv.put("PREFERRED", preferred?1:0);
		return db.insert("DATA_POSITION", null, cv);	
	}

	/**
	 * One row per menu item and language, so the same item can carry a different mask for each
	 * language.
	 */
	private long insertMenuItemLang(SQLiteDatabase db, long menuItemId,
			String lang, String mask) {
		
		ContentValues cv = new ContentValues();
		cv.put("MENU_ITEM_ID", menuItemId);
		cv.put("LANG", lang);	
		cv.put("MASK", mask);
		
		return db.insert("MENU_ITEM_LANG", null, cv);
	}

	private long insertWidgetType(SQLiteDatabase db, String type) {
		ContentValues cv = new ContentValues();
		cv.put("WIDGET_TYPE",type);		
		return db.insert("WIDGET_TYPE", null, cv);
	}

	private long insertWidget(SQLiteDatabase db, long typeId, String name) {
		ContentValues cv = new ContentValues();
		cv.put("WIDGET_TYPE_ID",typeId);	
		cv.put("TYPE", name);
		return db.insert("WIDGET", null, cv);
	}  
	private long insertLayout(SQLiteDatabase db, String name) {
		ContentValues cv = new ContentValues();
		cv.put("NAME",name);
		return db.insert("LAYOUT", null, cv);
	}  
	
	private long insertModel(SQLiteDatabase db, String name, String rxSerialNumber) {
		ContentValues cv = new ContentValues();
		cv.put("NAME",name);
		cv.put("RX_SERIAL",rxSerialNumber);
		return db.insert("MODEL", null, cv);
	}	
}
