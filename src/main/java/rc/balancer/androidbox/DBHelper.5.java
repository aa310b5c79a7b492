package rc.balancer.androidbox;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Holds the row ids of the value types, the sensor streams and the links between them as static
 * fields, so the import code can refer to rows by field name. Every field starts at 0 and is only
 * read in this class. Whatever creates the value-type and stream rows has to store their ids here
 * before importExStreamData runs. Otherwise every item row points at the same value, 0, and
 * streams and value types can no longer be told apart.
 */
public class DBHelper extends SQLiteOpenHelper{
	/**
	 * Value-type ids. A single value type is shared by many streams; voltageId, for example, is
	 * used by every mui stream, by the mezon streams and as the ninth item of muliExStreamId.
	 * Changing one of these ids moves every item that uses it.
	 */
	public static long voltageId = 0;
	public static long currentId = 0;
	public static long speedId = 0;
	public static long altitudeId = 0;
	public static long longitudeId = 0;
	public static long latitudeId = 0;
	public static long revolutionId = 0;
	public static long capacityId = 0;
	public static long phoneBatteryId = 0;
	public static long tempId = 0;
	public static long hoursId = 0;
	public static long accelarationXId = 0;
	public static long dataVarioId = 0;
	public static long impulsId = 0;
	public static long absAltitudeId = 0;
	public static long voltageInputId = 0;
	public static long dateId = 0;
	public static long timeId = 0;
	public static long statusId = 0;
	public static long pressureId = 0;
	public static long becVoltageId = 0;
	public static long becCurrentId = 0;
	public static long voltageOutputId = 0;
	public static long throttlePWMId = 0;
	public static long voltage1Id = 0;
	public static long voltage2Id = 0;
	public static long voltage3Id = 0;
	public static long voltage4Id = 0;
	public static long voltage5Id = 0;
	public static long voltage6Id = 0;
	public static long voltageMinId = 0;
	public static long voltageLowCellNrId = 0;
	public static long qualityId = 0;
	public static long satellitesId = 0;
	public static long distanceId = 0;
	public static long courseId = 0;
	public static long azimutId = 0;
	public static long tripId = 0;
	public static long tempAId = 0;
	public static long tempBId = 0;
	public static long voltageAId = 0;
	public static long voltageBId = 0;
	public static long voltageCId = 0;
	public static long powerId = 0;

	/**
	 * Stream ids. Each one groups the items inserted for it in importExStreamData, and item order
	 * numbers restart at 1 for every stream.
	 */
	public static long rcDroidBoxExStreamId = 0;
	public static long phoneExStreamId = 0;
	public static long lolo5pExId = 0;
	public static long mui30ExStreamId = 0;
	public static long mui50ExStreamId = 0;
	public static long mui75ExStreamId = 0;
	public static long mui150ExStreamId = 0;
	public static long mui200ExStreamId = 0;
	public static long varioExStreamId = 0;
	public static long muliExStreamId = 0;
	public static long mgpsExStreamId = 0;
	public static long mt300ExStreamId = 0;
	public static long mt125ExStreamId = 0;
	public static long mrpmAcExStreamId = 0;
	public static long mrpmExStreamId = 0;
	public static long mu3ExStreamId = 0;
	public static long mspeedExStreamId = 0;
	public static long maxbecExStreamId = 0;

	/**
	 * The mezon stream ids come in two groups in importExStreamData. The 90, 120, 130 and 160
	 * streams get nine items, including the two BEC values. The 75, 95, 115, 135 and 165 streams
	 * get seven items and no BEC values, so their order numbers from capacity onward are two
	 * lower.
	 */
	public static long mezon90ExStreamId = 0;
	public static long mezon120ExStreamId = 0;
	public static long mezon130ExStreamId = 0;
	public static long mezon160ExStreamId = 0;
	public static long mezon75ExStreamId = 0;
	public static long mezon95ExStreamId = 0;
	public static long mezon115ExStreamId = 0;
	public static long mezon135ExStreamId = 0;
	public static long mezon165ExStreamId = 0;

	// Fills the extra stream item table and the localized item texts for each known sensor stream.
	public void importExStreamData(SQLiteDatabase db) {
		// Only read after it has been assigned a returned item id, so the starting 0 is never
		// passed on.
		long id = 0;
		// The returned ids of these six items are thrown away, so they get no text rows at all.
		// Adding labels for them means keeping the id, as the later blocks do.
		insertExStreamItem(db,rcDroidBoxExStreamId, voltageInputId, 1);
		insertExStreamItem(db,rcDroidBoxExStreamId, tempId, 2);
		insertExStreamItem(db,rcDroidBoxExStreamId, statusId, 3);
		insertExStreamItem(db,rcDroidBoxExStreamId, hoursId, 4);
		// The phone stream continues the numbering at 5 and 6 rather than restarting at 1 like
		// every other stream.
		insertExStreamItem(db,phoneExStreamId, accelarationXId, 5);
		insertExStreamItem(db,phoneExStreamId, phoneBatteryId, 6);

		// This stream gets English texts only. Any lookup in "cz" or "fr" finds no row for its
		// items unless it falls back to "en".
		id = insertExStreamItem(db,lolo5pExId, altitudeId, 1);
		// The labels here and below are short, none longer than ten characters, so keep new labels
		// within that length. Units are stored as separate strings next to the labels.
		insertExStreamItemText(db,id,"Rel. altit","m","en");
		id = insertExStreamItem(db,lolo5pExId, dataVarioId, 2);
		insertExStreamItemText(db,id,"Vario","m/s","en");
		id = insertExStreamItem(db,lolo5pExId, impulsId, 3);
		insertExStreamItemText(db,id,"Servo","ms","en");
		id = insertExStreamItem(db,lolo5pExId, voltageInputId, 4);
		insertExStreamItemText(db,id,"Urx","V","en");

		// The mui30, mui50, mui75, mui150 and mui200 blocks are identical apart from the stream
		// id: voltage, current, capacity and run time at positions 1 to 4, each with cz, en and fr
		// texts. A change to one block is probably meant for all five.
		id = insertExStreamItem(db,mui30ExStreamId, voltageId, 1);
		insertExStreamItemText(db,id,"Napeti","V","cz");
		insertExStreamItemText(db,id,"Voltage","V","en");
		insertExStreamItemText(db,id,"Tension","V","fr");
		id = insertExStreamItem(db,mui30ExStreamId, currentId, 2);
		insertExStreamItemText(db,id,"Proud","A","cz");
		insertExStreamItemText(db,id,"Current","A","en");
		insertExStreamItemText(db,id,"Courant","A","fr");
		id = insertExStreamItem(db,mui30ExStreamId, capacityId, 3);
		insertExStreamItemText(db,id,"Kapacita","mAh","cz");
		insertExStreamItemText(db,id,"Capacity","mAh","en");
		insertExStreamItemText(db,id,"Capacite","mAh","fr");
		// timeId is reported in seconds. Elsewhere hoursId is also labelled in seconds, so the
		// field names do not show the unit.
		id = insertExStreamItem(db,mui30ExStreamId, timeId, 4);
		insertExStreamItemText(db,id,"Cas behu","s","cz");
		insertExStreamItemText(db,id,"Run time","s","en");
		insertExStreamItemText(db,id,"Temps fonc","s","fr");

		id = insertExStreamItem(db,mui50ExStreamId, voltageId, 1);
		insertExStreamItemText(db,id,"Napeti","V","cz");
		insertExStreamItemText(db,id,"Voltage","V","en");
		insertExStreamItemText(db,id,"Tension","V","fr");
		id = insertExStreamItem(db,mui50ExStreamId, currentId, 2);
		insertExStreamItemText(db,id,"Proud","A","cz");
		insertExStreamItemText(db,id,"Current","A","en");
		insertExStreamItemText(db,id,"Courant","A","fr");
		id = insertExStreamItem(db,mui50ExStreamId, capacityId, 3);
		insertExStreamItemText(db,id,"Kapacita","mAh","cz");
		insertExStreamItemText(db,id,"Capacity","mAh","en");
		insertExStreamItemText(db,id,"Capacite","mAh","fr");
		id = insertExStreamItem(db,mui50ExStreamId, timeId, 4);
		insertExStreamItemText(db,id,"Cas behu","s","cz");
		insertExStreamItemText(db,id,"Run time","s","en");
		insertExStreamItemText(db,id,"Temps fonc","s","fr");

		id = insertExStreamItem(db,mui75ExStreamId, voltageId, 1);
		insertExStreamItemText(db,id,"Napeti","V","cz");
		insertExStreamItemText(db,id,"Voltage","V","en");
		insertExStreamItemText(db,id,"Tension","V","fr");
		id = insertExStreamItem(db,mui75ExStreamId, currentId, 2);
		insertExStreamItemText(db,id,"Proud","A","cz");
		insertExStreamItemText(db,id,"Current","A","en");
		insertExStreamItemText(db,id,"Courant","A","fr");
		id = insertExStreamItem(db,mui75ExStreamId, capacityId, 3);
		insertExStreamItemText(db,id,"Kapacita","mAh","cz");
		insertExStreamItemText(db,id,"Capacity","mAh","en");
		insertExStreamItemText(db,id,"Capacite","mAh","fr");
		id = insertExStreamItem(db,mui75ExStreamId, timeId, 4);
		insertExStreamItemText(db,id,"Cas behu","s","cz");
		insertExStreamItemText(db,id,"Run time","s","en");
		insertExStreamItemText(db,id,"Temps fonc","s","fr");

		id = insertExStreamItem(db,mui150ExStreamId, voltageId, 1);
		insertExStreamItemText(db,id,"Napeti","V","cz");
		insertExStreamItemText(db,id,"Voltage","V","en");
		insertExStreamItemText(db,id,"Tension","V","fr");
		id = insertExStreamItem(db,mui150ExStreamId, currentId, 2);
		insertExStreamItemText(db,id,"Proud","A","cz");
		insertExStreamItemText(db,id,"Current","A","en");
		insertExStreamItemText(db,id,"Courant","A","fr");
		id = insertExStreamItem(db,mui150ExStreamId, capacityId, 3);
		insertExStreamItemText(db,id,"Kapacita","mAh","cz");
		insertExStreamItemText(db,id,"Capacity","mAh","en");
		insertExStreamItemText(db,id,"Capacite","mAh","fr");
		id = insertExStreamItem(db,mui150ExStreamId, timeId, 4);
		insertExStreamItemText(db,id,"Cas behu","s","cz");
		insertExStreamItemText(db,id,"Run time","s","en");
		insertExStreamItemText(db,id,"Temps fonc","s","fr");

		id = insertExStreamItem(db,mui200ExStreamId, voltageId, 1);
		insertExStreamItemText(db,id,"Napeti","V","cz");
		insertExStreamItemText(db,id,"Voltage","V","en");
		insertExStreamItemText(db,id,"Tension","V","fr");
		id = insertExStreamItem(db,mui200ExStreamId, currentId, 2);
		insertExStreamItemText(db,id,"Proud","A","cz");
		insertExStreamItemText(db,id,"Current","A","en");
		insertExStreamItemText(db,id,"Courant","A","fr");
		id = insertExStreamItem(db,mui200ExStreamId, capacityId, 3);
		insertExStreamItemText(db,id,"Kapacita","mAh","cz");
		insertExStreamItemText(db,id,"Capacity","mAh","en");
		insertExStreamItemText(db,id,"Capacite","mAh","fr");
		id = insertExStreamItem(db,mui200ExStreamId, timeId, 4);
		insertExStreamItemText(db,id,"Cas behu","s","cz");
		insertExStreamItemText(db,id,"Run time","s","en");
		insertExStreamItemText(db,id,"Temps fonc","s","fr");

		// The vario stream has absolute altitude at position 2 and relative altitude at position
		// 3. The mgps stream uses the same two value types, but absolute altitude sits at 6 and
		// relative altitude at 9.
		id = insertExStreamItem(db,varioExStreamId, dataVarioId, 1);
		insertExStreamItemText(db,id,"Vario","m/s","cz");
		insertExStreamItemText(db,id,"Vario","m/s","en");
		insertExStreamItemText(db,id,"Vario","m/s","fr");
		id = insertExStreamItem(db,varioExStreamId, absAltitudeId, 2);
		insertExStreamItemText(db,id,"Abs. vyska","m","cz");
		insertExStreamItemText(db,id,"Abs. altit","m","en");
		insertExStreamItemText(db,id,"Abs. altit","m","fr");
		id = insertExStreamItem(db,varioExStreamId, altitudeId, 3);
		insertExStreamItemText(db,id,"Rel. vyska","m","cz");
		insertExStreamItemText(db,id,"Rel. altit","m","en");
		insertExStreamItemText(db,id,"Rel. altit","m","fr");
		id = insertExStreamItem(db,varioExStreamId, pressureId, 4);
		insertExStreamItemText(db,id,"Atm. tlak","hPa","cz");
		insertExStreamItemText(db,id,"Air press.","hPa","en");
		insertExStreamItemText(db,id,"Pression A","hPa","fr");
		id = insertExStreamItem(db,varioExStreamId, tempId, 5);
		insertExStreamItemText(db,id,"Teplota","°C","cz");
		insertExStreamItemText(db,id,"Temp.","°C","en");
		insertExStreamItemText(db,id,"Temp.","°C","fr");

		// Six single-cell voltages, then the lowest voltage, the number of the lowest cell and the
		// pack voltage. That is nine positions, one per value type.
		id = insertExStreamItem(db,muliExStreamId, voltage1Id, 1);
		insertExStreamItemText(db,id,"Clanek 1","V","cz");
		insertExStreamItemText(db,id,"Cell 1","V","en");
		insertExStreamItemText(db,id,"Element 1","V","fr");
		id = insertExStreamItem(db,muliExStreamId, voltage2Id, 2);
		insertExStreamItemText(db,id,"Clanek 2","V","cz");
		insertExStreamItemText(db,id,"Cell 2","V","en");
		insertExStreamItemText(db,id,"Element 2","V","fr");
		id = insertExStreamItem(db,muliExStreamId, voltage3Id, 3);
		insertExStreamItemText(db,id,"Clanek 3","V","cz");
		insertExStreamItemText(db,id,"Cell 3","V","en");
		insertExStreamItemText(db,id,"Element 3","V","fr");
		id = insertExStreamItem(db,muliExStreamId, voltage4Id, 4);
		insertExStreamItemText(db,id,"Clanek 4","V","cz");
		insertExStreamItemText(db,id,"Cell 4","V","en");
		insertExStreamItemText(db,id,"Element 4","V","fr");
		id = insertExStreamItem(db,muliExStreamId, voltage5Id, 5);
		insertExStreamItemText(db,id,"Clanek 5","V","cz");
		insertExStreamItemText(db,id,"Cell 5","V","en");
		insertExStreamItemText(db,id,"Element 5","V","fr");
		id = insertExStreamItem(db,muliExStreamId, voltage6Id, 6);
		insertExStreamItemText(db,id,"Clanek 6","V","cz");
		insertExStreamItemText(db,id,"Cell 6","V","en");
		insertExStreamItemText(db,id,"Element 6","V","fr");
		id = insertExStreamItem(db,muliExStreamId, voltageMinId, 7);
		insertExStreamItemText(db,id,"Nejnizsi U","V","cz");
		insertExStreamItemText(db,id,"LowestVolt","V","en");
		insertExStreamItemText(db,id,"Basse tens","V","fr");
		// The unit is an empty string rather than null, because this value is a cell number and
		// has no physical unit.
		id = insertExStreamItem(db,muliExStreamId, voltageLowCellNrId, 8);
		insertExStreamItemText(db,id,"Nejnizsi #","","cz");
		insertExStreamItemText(db,id,"LowestCell","","en");
		insertExStreamItemText(db,id,"Basse elem","","fr");
		// Reuses the plain voltageId for the pack voltage, so this item shares its value type with
		// the mui and mezon voltage items.
		id = insertExStreamItem(db,muliExStreamId, voltageId, 9);
		insertExStreamItemText(db,id,"Napeti Aku","V","cz");
		insertExStreamItemText(db,id,"Accu. volt","V","en");
		insertExStreamItemText(db,id,"Accu. tens","V","fr");

		// The first GPS item uses hoursId for the time stamp and labels it in seconds. Latitude,
		// longitude, quality, satellite count and date get empty unit strings, because they have
		// no unit.
		id = insertExStreamItem(db,mgpsExStreamId, hoursId, 1);
		insertExStreamItemText(db,id,"Cas","s","cz");
		insertExStreamItemText(db,id,"TimeStamp","s","en");
		insertExStreamItemText(db,id,"Heure","s","fr");
		id = insertExStreamItem(db,mgpsExStreamId, latitudeId, 2);
		insertExStreamItemText(db,id,"zem.sirka","","cz");
		insertExStreamItemText(db,id,"Latitude","","en");
		insertExStreamItemText(db,id,"Latitude","","fr");
		id = insertExStreamItem(db,mgpsExStreamId, longitudeId, 3);
		insertExStreamItemText(db,id,"zem.delka","","cz");
		insertExStreamItemText(db,id,"Longitude","","en");
		insertExStreamItemText(db,id,"Longitude","","fr");
		id = insertExStreamItem(db,mgpsExStreamId, qualityId, 4);
		insertExStreamItemText(db,id,"kvalita","","cz");
		insertExStreamItemText(db,id,"Quality","","en");
		insertExStreamItemText(db,id,"Qualite","","fr");
		id = insertExStreamItem(db,mgpsExStreamId, satellitesId, 5);
		insertExStreamItemText(db,id,"Satelity","","cz");
		insertExStreamItemText(db,id,"SatCount","","en");
		insertExStreamItemText(db,id,"NombreSat","","fr");
		id = insertExStreamItem(db,mgpsExStreamId, absAltitudeId, 6);
		insertExStreamItemText(db,id,"abs.vyska","m","cz");
		insertExStreamItemText(db,id,"Altitude","m","en");
		insertExStreamItemText(db,id,"Altitude","m","fr");
		id = insertExStreamItem(db,mgpsExStreamId, distanceId, 7);
		insertExStreamItemText(db,id,"Vzdalenost","m","cz");
		insertExStreamItemText(db,id,"Distance","m","en");
		insertExStreamItemText(db,id,"Distance","m","fr");
		// GPS speed is labelled in m/s, the same unit as the mspeed stream.
		id = insertExStreamItem(db,mgpsExStreamId, speedId, 8);
		insertExStreamItemText(db,id,"Rychlost","m/s","cz");
		insertExStreamItemText(db,id,"Speed","m/s","en");
		insertExStreamItemText(db,id,"Vitesse","m/s","fr");
		id = insertExStreamItem(db,mgpsExStreamId, altitudeId, 9);
		insertExStreamItemText(db,id,"rel.vyska","m","cz");
		insertExStreamItemText(db,id,"AltRelat.","m","en");
		insertExStreamItemText(db,id,"AltRelat.","m","fr");
		// Course and azimuth are separate value types, both in degrees.
		id = insertExStreamItem(db,mgpsExStreamId, courseId, 10);
		insertExStreamItemText(db,id,"kurz","°","cz");
		insertExStreamItemText(db,id,"Course","°","en");
		insertExStreamItemText(db,id,"Cap","°","fr");
		id = insertExStreamItem(db,mgpsExStreamId, azimutId, 11);
		insertExStreamItemText(db,id,"Azimut","°","cz");
		insertExStreamItemText(db,id,"Azimuth","°","en");
		insertExStreamItemText(db,id,"Azimut","°","fr");
		id = insertExStreamItem(db,mgpsExStreamId, impulsId, 12);
		insertExStreamItemText(db,id,"Impuls","ms","cz");
		insertExStreamItemText(db,id,"Impulse","ms","en");
		insertExStreamItemText(db,id,"Impuls","ms","fr");
		// Trip is in metres, the same unit as distance at position 7.
		id = insertExStreamItem(db,mgpsExStreamId, tripId, 13);
		insertExStreamItemText(db,id,"Trasa","m","cz");
		insertExStreamItemText(db,id,"Trip","m","en");
		insertExStreamItemText(db,id,"Circuit","m","fr");
		// Position 14 is the last GPS item. A new GPS value takes position 15.
		id = insertExStreamItem(db,mgpsExStreamId, dateId, 14);
		insertExStreamItemText(db,id,"Datum","","cz");
		insertExStreamItemText(db,id,"Date","","en");
		insertExStreamItemText(db,id,"Date","","fr");

		// From here on, the mezon texts are written English first, then Czech, and there is no
		// French row. Nothing depends on the order in which the language rows are inserted, only
		// on the item id and the language code.
		id = insertExStreamItem(db,mezon90ExStreamId, voltageId, 1);
		insertExStreamItemText(db,id,"U Battery","V","en");
		insertExStreamItemText(db,id,"U Baterie","V","cz");
		id = insertExStreamItem(db,mezon90ExStreamId, currentId, 2);
		insertExStreamItemText(db,id,"I Battery","A","en");
		insertExStreamItemText(db,id,"I Baterie","A","cz");
		// The BEC voltage and current appear only in this group of four mezon streams.
		id = insertExStreamItem(db,mezon90ExStreamId, becVoltageId, 3);
		insertExStreamItemText(db,id,"U BEC","V","en");
		insertExStreamItemText(db,id,"U BEC","V","cz");
		id = insertExStreamItem(db,mezon90ExStreamId, becCurrentId, 4);
		insertExStreamItemText(db,id,"I BEC","A","en");
		insertExStreamItemText(db,id,"I BEC","A","cz");
		id = insertExStreamItem(db,mezon90ExStreamId, capacityId, 5);
		insertExStreamItemText(db,id,"Capacity","mAh","en");
		insertExStreamItemText(db,id,"Kapacita","mAh","cz");
		id = insertExStreamItem(db,mezon90ExStreamId, revolutionId, 6);
		insertExStreamItemText(db,id,"Revolution","RPM","en");
		insertExStreamItemText(db,id,"Otacky","RPM","cz");
		id = insertExStreamItem(db,mezon90ExStreamId, tempId, 7);
		insertExStreamItemText(db,id,"Temp.","°C","en");
		insertExStreamItemText(db,id,"Teplota","°C","cz");
		id = insertExStreamItem(db,mezon90ExStreamId, timeId, 8);
		insertExStreamItemText(db,id,"Run Time","s","en");
		insertExStreamItemText(db,id,"Cas behu","s","cz");
		// Throttle PWM is given as a percentage and keeps the same label in both languages.
		id = insertExStreamItem(db,mezon90ExStreamId, throttlePWMId, 9);
		insertExStreamItemText(db,id,"PWM","%","en");
		insertExStreamItemText(db,id,"PWM","%","cz");

		id = insertExStreamItem(db,mezon120ExStreamId, voltageId, 1);
		insertExStreamItemText(db,id,"U Battery","V","en");
		insertExStreamItemText(db,id,"U Baterie","V","cz");
		id = insertExStreamItem(db,mezon120ExStreamId, currentId, 2);
		insertExStreamItemText(db,id,"I Battery","A","en");
		insertExStreamItemText(db,id,"I Baterie","A","cz");
		id = insertExStreamItem(db,mezon120ExStreamId, becVoltageId, 3);
		insertExStreamItemText(db,id,"U BEC","V","en");
		insertExStreamItemText(db,id,"U BEC","V","cz");
		id = insertExStreamItem(db,mezon120ExStreamId, becCurrentId, 4);
		insertExStreamItemText(db,id,"I BEC","A","en");
		insertExStreamItemText(db,id,"I BEC","A","cz");
		id = insertExStreamItem(db,mezon120ExStreamId, capacityId, 5);
		insertExStreamItemText(db,id,"Capacity","mAh","en");
		insertExStreamItemText(db,id,"Kapacita","mAh","cz");
		id = insertExStreamItem(db,mezon120ExStreamId, revolutionId, 6);
		insertExStreamItemText(db,id,"Revolution","RPM","en");
		insertExStreamItemText(db,id,"Otacky","RPM","cz");
		id = insertExStreamItem(db,mezon120ExStreamId, tempId, 7);
		insertExStreamItemText(db,id,"Temp.","°C","en");
		insertExStreamItemText(db,id,"Teplota","°C","cz");
		id = insertExStreamItem(db,mezon120ExStreamId, timeId, 8);
		insertExStreamItemText(db,id,"Run Time","s","en");
		insertExStreamItemText(db,id,"Cas behu","s","cz");
		id = insertExStreamItem(db,mezon120ExStreamId, throttlePWMId, 9);
		insertExStreamItemText(db,id,"PWM","%","en");
		insertExStreamItemText(db,id,"PWM","%","cz");

		id = insertExStreamItem(db,mezon130ExStreamId, voltageId, 1);
		insertExStreamItemText(db,id,"U Battery","V","en");
		insertExStreamItemText(db,id,"U Baterie","V","cz");
		id = insertExStreamItem(db,mezon130ExStreamId, currentId, 2);
		insertExStreamItemText(db,id,"I Battery","A","en");
		insertExStreamItemText(db,id,"I Baterie","A","cz");
		id = insertExStreamItem(db,mezon130ExStreamId, becVoltageId, 3);
		insertExStreamItemText(db,id,"U BEC","V","en");
		insertExStreamItemText(db,id,"U BEC","V","cz");
		id = insertExStreamItem(db,mezon130ExStreamId, becCurrentId, 4);
		insertExStreamItemText(db,id,"I BEC","A","en");
		insertExStreamItemText(db,id,"I BEC","A","cz");
		id = insertExStreamItem(db,mezon130ExStreamId, capacityId, 5);
		insertExStreamItemText(db,id,"Capacity","mAh","en");
		insertExStreamItemText(db,id,"Kapacita","mAh","cz");
		id = insertExStreamItem(db,mezon130ExStreamId, revolutionId, 6);
		insertExStreamItemText(db,id,"Revolution","RPM","en");
		insertExStreamItemText(db,id,"Otacky","RPM","cz");
		id = insertExStreamItem(db,mezon130ExStreamId, tempId, 7);
		insertExStreamItemText(db,id,"Temp.","°C","en");
		insertExStreamItemText(db,id,"Teplota","°C","cz");
		id = insertExStreamItem(db,mezon130ExStreamId, timeId, 8);
		insertExStreamItemText(db,id,"Run Time","s","en");
		insertExStreamItemText(db,id,"Cas behu","s","cz");
		id = insertExStreamItem(db,mezon130ExStreamId, throttlePWMId, 9);
		insertExStreamItemText(db,id,"PWM","%","en");
		insertExStreamItemText(db,id,"PWM","%","cz");

		id = insertExStreamItem(db,mezon160ExStreamId, voltageId, 1);
		insertExStreamItemText(db,id,"U Battery","V","en");
		insertExStreamItemText(db,id,"U Baterie","V","cz");
		id = insertExStreamItem(db,mezon160ExStreamId, currentId, 2);
		insertExStreamItemText(db,id,"I Battery","A","en");
		insertExStreamItemText(db,id,"I Baterie","A","cz");
		id = insertExStreamItem(db,mezon160ExStreamId, becVoltageId, 3);
		insertExStreamItemText(db,id,"U BEC","V","en");
		insertExStreamItemText(db,id,"U BEC","V","cz");
		id = insertExStreamItem(db,mezon160ExStreamId, becCurrentId, 4);
		insertExStreamItemText(db,id,"I BEC","A","en");
		insertExStreamItemText(db,id,"I BEC","A","cz");
		id = insertExStreamItem(db,mezon160ExStreamId, capacityId, 5);
		insertExStreamItemText(db,id,"Capacity","mAh","en");
		insertExStreamItemText(db,id,"Kapacita","mAh","cz");
		id = insertExStreamItem(db,mezon160ExStreamId, revolutionId, 6);
		insertExStreamItemText(db,id,"Revolution","RPM","en");
		insertExStreamItemText(db,id,"Otacky","RPM","cz");
		id = insertExStreamItem(db,mezon160ExStreamId, tempId, 7);
		insertExStreamItemText(db,id,"Temp.","°C","en");
		insertExStreamItemText(db,id,"Teplota","°C","cz");
		id = insertExStreamItem(db,mezon160ExStreamId, timeId, 8);
		insertExStreamItemText(db,id,"Run Time","s","en");
		insertExStreamItemText(db,id,"Cas behu","s","cz");
		id = insertExStreamItem(db,mezon160ExStreamId, throttlePWMId, 9);
		insertExStreamItemText(db,id,"PWM","%","en");
		insertExStreamItemText(db,id,"PWM","%","cz");

		// No BEC items here, so capacity moves to position 3 and PWM ends at 7.
		id = insertExStreamItem(db,mezon75ExStreamId, voltageId, 1);
		insertExStreamItemText(db,id,"U Battery","V","en");
		insertExStreamItemText(db,id,"U Baterie","V","cz");
		id = insertExStreamItem(db,mezon75ExStreamId, currentId, 2);
		insertExStreamItemText(db,id,"I Battery","A","en");
		insertExStreamItemText(db,id,"I Baterie","A","cz");
		id = insertExStreamItem(db,mezon75ExStreamId, capacityId, 3);
		insertExStreamItemText(db,id,"Capacity","mAh","en");
		insertExStreamItemText(db,id,"Kapacita","mAh","cz");
		id = insertExStreamItem(db,mezon75ExStreamId, revolutionId, 4);
		insertExStreamItemText(db,id,"Revolution","RPM","en");
		insertExStreamItemText(db,id,"Otacky","RPM","cz");
		id = insertExStreamItem(db,mezon75ExStreamId, tempId, 5);
		insertExStreamItemText(db,id,"Temp.","°C","en");
		insertExStreamItemText(db,id,"Teplota","°C","cz");
		id = insertExStreamItem(db,mezon75ExStreamId, timeId, 6);
		insertExStreamItemText(db,id,"Run Time","s","en");
		insertExStreamItemText(db,id,"Cas behu","s","cz");
		id = insertExStreamItem(db,mezon75ExStreamId, throttlePWMId, 7);
		insertExStreamItemText(db,id,"PWM","%","en");
		insertExStreamItemText(db,id,"PWM","%","cz");

		id = insertExStreamItem(db,mezon95ExStreamId, voltageId, 1);
		insertExStreamItemText(db,id,"U Battery","V","en");
		insertExStreamItemText(db,id,"U Baterie","V","cz");
		id = insertExStreamItem(db,mezon95ExStreamId, currentId, 2);
		insertExStreamItemText(db,id,"I Battery","A","en");
		insertExStreamItemText(db,id,"I Baterie","A","cz");
		id = insertExStreamItem(db,mezon95ExStreamId, capacityId, 3);
		insertExStreamItemText(db,id,"Capacity","mAh","en");
		insertExStreamItemText(db,id,"Kapacita","mAh","cz");
		id = insertExStreamItem(db,mezon95ExStreamId, revolutionId, 4);
		insertExStreamItemText(db,id,"Revolution","RPM","en");
		insertExStreamItemText(db,id,"Otacky","RPM","cz");
		id = insertExStreamItem(db,mezon95ExStreamId, tempId, 5);
		insertExStreamItemText(db,id,"Temp.","°C","en");
		insertExStreamItemText(db,id,"Teplota","°C","cz");
		id = insertExStreamItem(db,mezon95ExStreamId, timeId, 6);
		insertExStreamItemText(db,id,"Run Time","s","en");
		insertExStreamItemText(db,id,"Cas behu","s","cz");
		id = insertExStreamItem(db,mezon95ExStreamId, throttlePWMId, 7);
		insertExStreamItemText(db,id,"PWM","%","en");
		insertExStreamItemText(db,id,"PWM","%","cz");

		id = insertExStreamItem(db,mezon115ExStreamId, voltageId, 1);
		insertExStreamItemText(db,id,"U Battery","V","en");
		insertExStreamItemText(db,id,"U Baterie","V","cz");
		id = insertExStreamItem(db,mezon115ExStreamId, currentId, 2);
		insertExStreamItemText(db,id,"I Battery","A","en");
		insertExStreamItemText(db,id,"I Baterie","A","cz");
		id = insertExStreamItem(db,mezon115ExStreamId, capacityId, 3);
		insertExStreamItemText(db,id,"Capacity","mAh","en");
		insertExStreamItemText(db,id,"Kapacita","mAh","cz");
		id = insertExStreamItem(db,mezon115ExStreamId, revolutionId, 4);
		insertExStreamItemText(db,id,"Revolution","RPM","en");
		insertExStreamItemText(db,id,"Otacky","RPM","cz");
		id = insertExStreamItem(db,mezon115ExStreamId, tempId, 5);
		insertExStreamItemText(db,id,"Temp.","°C","en");
		insertExStreamItemText(db,id,"Teplota","°C","cz");
		id = insertExStreamItem(db,mezon115ExStreamId, timeId, 6);
		insertExStreamItemText(db,id,"Run Time","s","en");
		insertExStreamItemText(db,id,"Cas behu","s","cz");
		id = insertExStreamItem(db,mezon115ExStreamId, throttlePWMId, 7);
		insertExStreamItemText(db,id,"PWM","%","en");
		insertExStreamItemText(db,id,"PWM","%","cz");

		id = insertExStreamItem(db,mezon135ExStreamId, voltageId, 1);
		insertExStreamItemText(db,id,"U Battery","V","en");
		insertExStreamItemText(db,id,"U Baterie","V","cz");
		id = insertExStreamItem(db,mezon135ExStreamId, currentId, 2);
		insertExStreamItemText(db,id,"I Battery","A","en");
		insertExStreamItemText(db,id,"I Baterie","A","cz");
		id = insertExStreamItem(db,mezon135ExStreamId, capacityId, 3);
		insertExStreamItemText(db,id,"Capacity","mAh","en");
		insertExStreamItemText(db,id,"Kapacita","mAh","cz");
		id = insertExStreamItem(db,mezon135ExStreamId, revolutionId, 4);
		insertExStreamItemText(db,id,"Revolution","RPM","en");
		insertExStreamItemText(db,id,"Otacky","RPM","cz");
		id = insertExStreamItem(db,mezon135ExStreamId, tempId, 5);
		insertExStreamItemText(db,id,"Temp.","°C","en");
		insertExStreamItemText(db,id,"Teplota","°C","cz");
		id = insertExStreamItem(db,mezon135ExStreamId, timeId, 6);
		insertExStreamItemText(db,id,"Run Time","s","en");
		insertExStreamItemText(db,id,"Cas behu","s","cz");
		id = insertExStreamItem(db,mezon135ExStreamId, throttlePWMId, 7);
		insertExStreamItemText(db,id,"PWM","%","en");
		insertExStreamItemText(db,id,"PWM","%","cz");

		id = insertExStreamItem(db,mezon165ExStreamId, voltageId, 1);
		insertExStreamItemText(db,id,"U Battery","V","en");
		insertExStreamItemText(db,id,"U Baterie","V","cz");
		id = insertExStreamItem(db,mezon165ExStreamId, currentId, 2);
		insertExStreamItemText(db,id,"I Battery","A","en");
		insertExStreamItemText(db,id,"I Baterie","A","cz");
		id = insertExStreamItem(db,mezon165ExStreamId, capacityId, 3);
		insertExStreamItemText(db,id,"Capacity","mAh","en");
		insertExStreamItemText(db,id,"Kapacita","mAh","cz");
		id = insertExStreamItem(db,mezon165ExStreamId, revolutionId, 4);
		insertExStreamItemText(db,id,"Revolution","RPM","en");
		insertExStreamItemText(db,id,"Otacky","RPM","cz");
		id = insertExStreamItem(db,mezon165ExStreamId, tempId, 5);
		insertExStreamItemText(db,id,"Temp.","°C","en");
		insertExStreamItemText(db,id,"Teplota","°C","cz");
		id = insertExStreamItem(db,mezon165ExStreamId, timeId, 6);
		insertExStreamItemText(db,id,"Run Time","s","en");
		insertExStreamItemText(db,id,"Cas behu","s","cz");
		id = insertExStreamItem(db,mezon165ExStreamId, throttlePWMId, 7);
		insertExStreamItemText(db,id,"PWM","%","en");
		insertExStreamItemText(db,id,"PWM","%","cz");

		// mt300 and mt125 have the same two temperature inputs, A and B. These use tempAId and
		// tempBId, not the single tempId used by the other streams.
		id = insertExStreamItem(db,mt300ExStreamId, tempAId, 1);
		insertExStreamItemText(db,id,"Temp. A","°C","en");
		insertExStreamItemText(db,id,"Teplota A","°C","cz");
		insertExStreamItemText(db,id,"Temp. A","°C","fr");
		id = insertExStreamItem(db,mt300ExStreamId, tempBId, 2);
		insertExStreamItemText(db,id,"Temp. B","°C","en");
		insertExStreamItemText(db,id,"Teplota B","°C","cz");
		insertExStreamItemText(db,id,"Temp. B","°C","fr");

		id = insertExStreamItem(db,mt125ExStreamId, tempAId, 1);
		insertExStreamItemText(db,id,"Temp. A","°C","en");
		insertExStreamItemText(db,id,"Teplota A","°C","cz");
		insertExStreamItemText(db,id,"Temp. A","°C","fr");
		id = insertExStreamItem(db,mt125ExStreamId, tempBId, 2);
		insertExStreamItemText(db,id,"Temp. B","°C","en");
		insertExStreamItemText(db,id,"Teplota B","°C","cz");
		insertExStreamItemText(db,id,"Temp. B","°C","fr");
		
		// mrpmAc and mrpm get identical items, revolution and power, with the same labels in three
		// languages.
		id = insertExStreamItem(db,mrpmAcExStreamId, revolutionId, 1);
		insertExStreamItemText(db,id,"Revolution","RPM","en");
		insertExStreamItemText(db,id,"Otacky","RPM","cz");
		insertExStreamItemText(db,id,"Regime","RPM","fr");
		id = insertExStreamItem(db,mrpmAcExStreamId, powerId, 2);
		insertExStreamItemText(db,id,"Power","W","en");
		insertExStreamItemText(db,id,"Vykon","W","cz");
		insertExStreamItemText(db,id,"Puissance","W","fr");
		
		id = insertExStreamItem(db,mrpmExStreamId, revolutionId, 1);
		insertExStreamItemText(db,id,"Revolution","RPM","en");
		insertExStreamItemText(db,id,"Otacky","RPM","cz");
		insertExStreamItemText(db,id,"Regime","RPM","fr");
		id = insertExStreamItem(db,mrpmExStreamId, powerId, 2);
		insertExStreamItemText(db,id,"Power","W","en");
		insertExStreamItemText(db,id,"Vykon","W","cz");
		insertExStreamItemText(db,id,"Puissance","W","fr");
		
		// mu3 uses three input voltages, A to C. maxbec reuses voltageAId and voltageBId for its
		// inputs, so the two streams share those value types.
		id = insertExStreamItem(db,mu3ExStreamId, voltageAId, 1);
		insertExStreamItemText(db,id,"Input A","V","en");
		insertExStreamItemText(db,id,"Vstup A","V","cz");
		insertExStreamItemText(db,id,"Entree A","V","fr");
		id = insertExStreamItem(db,mu3ExStreamId, voltageBId, 2);
		insertExStreamItemText(db,id,"Input B","V","en");
		insertExStreamItemText(db,id,"Vstup B","V","cz");
		insertExStreamItemText(db,id,"Entree B","V","fr");
		id = insertExStreamItem(db,mu3ExStreamId, voltageCId, 3);
		insertExStreamItemText(db,id,"Input C","V","en");
		insertExStreamItemText(db,id,"Vstup C","V","cz");
		insertExStreamItemText(db,id,"Entree C","V","fr");
		
		id = insertExStreamItem(db,mspeedExStreamId, speedId, 1);
		insertExStreamItemText(db,id,"Velocity","m/s","en");
		insertExStreamItemText(db,id,"Rychlost","m/s","cz");
		insertExStreamItemText(db,id,"Vitesse","m/s","fr");
		id = insertExStreamItem(db,mspeedExStreamId, tempId, 2);
		insertExStreamItemText(db,id,"Temp.","°C","en");
		insertExStreamItemText(db,id,"Teplota","°C","cz");
		insertExStreamItemText(db,id,"Temp.","°C","fr");
		
		// maxbec adds voltageOutputId and tempId after its two inputs. Its labels say Input and
		// Output, while mu3 only has inputs.
		id = insertExStreamItem(db,maxbecExStreamId, voltageAId, 1);
		insertExStreamItemText(db,id,"Input A","V","en");
		insertExStreamItemText(db,id,"Vstup A","V","cz");
		insertExStreamItemText(db,id,"Entree A","V","fr");
		id = insertExStreamItem(db,maxbecExStreamId, voltageBId, 2);
		insertExStreamItemText(db,id,"Input B","V","en");
		insertExStreamItemText(db,id,"Vstup B","V","cz");
		insertExStreamItemText(db,id,"Entree B","V","fr");
		id = insertExStreamItem(db,maxbecExStreamId, voltageOutputId, 3);
		insertExStreamItemText(db,id,"Output","V","en");
		insertExStreamItemText(db,id,"Vystup","V","cz");
		insertExStreamItemText(db,id,"Sortie","V","fr");
		id = insertExStreamItem(db,maxbecExStreamId, tempId, 4);
		insertExStreamItemText(db,id,"Temp.","°C","en");
		insertExStreamItemText(db,id,"Teplota","°C","cz");
		insertExStreamItemText(db,id,"Temp.","°C","fr");
	}
}
