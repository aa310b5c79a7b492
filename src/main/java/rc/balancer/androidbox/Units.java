/*
 * Keeps a static registry of measurement units, each either a main unit or a unit expressed
 * against a main unit by a scale factor and an additive offset. The static block fills the list
 * once when the class loads. Every lookup walks that list in insertion order, so the first entry
 * with a given label wins. convert, isRelative, getMainUnit and getRelatives resolve labels
 * through get and group units by their main unit's label. getResource and getTextResource pick one
 * of three stored resource ids for a value, choosing the plural form from the default locale's
 * language.
 */
package rc.balancer.androidbox;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class Units {
    /**
     * Shared mutable list filled by addUnit; its order is the order of the static block, and it
     * decides both the order getRelatives reports and the positions indexOf returns.
     */
    public static List<Unit> units = new ArrayList<>();
    public static class Unit {
        /**
         * Lookup key, compared exactly and case-sensitively by get and the other lookups.
         */
        public String label;

        /**
         * Raw resource ids for the one, few and more plural forms; -1 in the static block marks a
         * unit without one.
         */
        public int resOne;
        public int resFew;
        public int resMore;

        /**
         * String resource ids for the same three plural forms, chosen by getTextResource.
         */
        public int resTextOne;
        public int resTextFew;
        public int resTextMore;
        /**
         * Number of this unit in one main unit, e.g. 0.001 for km against m; main units use 1.
         */
        public float relation;
        /**
         * Offset added after scaling from the main unit, e.g. 32 for °F; convert subtracts it
         * first when this unit is the source.
         */
        public int move;
        /**
         * Null marks a main unit; otherwise relation and move are measured against this unit.
         */
        public Unit mainUnit;

        public Unit(String label, Unit mainUnit, int resOne, int resFew, int resMore, int resTextOne, int resTextFew, int resTextMore, float relation, int move) {
            this.label = label;
            this.mainUnit = mainUnit;
            this.resOne = resOne;
            this.resFew = resFew;
            this.resMore = resMore;

            this.resTextOne = resTextOne;
            this.resTextFew = resTextFew;
            this.resTextMore = resTextMore;

            this.relation = relation;
            this.move = move;
        }
    }

    /**
     * Builds a unit, appends it to units and returns it, so the static block can pass main units
     * to their relatives.
     */
    public static Unit addUnit(String label, int resOne, int resFew, int resMore, int resTextOne, int resTextFew, int resTextMore, Unit mainUnit, float relation, int move) {
        Unit unit = new Unit(label, mainUnit, resOne, resFew, resMore, resTextOne, resTextFew, resTextMore, relation, move);
        units.add(unit);
        return unit;
    }

    static {
        // Each main unit is added and held in a local before its relatives, because they take it
        // as their mainUnit argument.
        Unit unitMPS = addUnit("m/s", R.raw.unit_mps1, R.raw.unit_mps2, R.raw.unit_mps3, R.string.unit_mps1, R.string.unit_mps2, R.string.unit_mps3, null, 1f, 0);
        addUnit("km/h", R.raw.unit_kmph1, R.raw.unit_kmph2, R.raw.unit_kmph3, R.string.unit_kmph1, R.string.unit_kmph2, R.string.unit_kmph3, unitMPS, 3.6f, 0);
        // kmh is a second label with the same resources and factor as km/h, so both convert and
        // group identically.
        addUnit("kmh", R.raw.unit_kmph1, R.raw.unit_kmph2, R.raw.unit_kmph3, R.string.unit_kmph1, R.string.unit_kmph2, R.string.unit_kmph3, unitMPS, 3.6f, 0);
        addUnit("mph", R.raw.unit_milph1, R.raw.unit_milph2, R.raw.unit_milph3, R.string.unit_milph1, R.string.unit_milph2, R.string.unit_milph3, unitMPS, 2.23693629f, 0);
        addUnit("knot", R.raw.unit_knot1, R.raw.unit_knot2, R.raw.unit_knot3, R.string.unit_knot1, R.string.unit_knot2, R.string.unit_knot3, unitMPS, 1.943844492f, 0);

        Unit unitMeter = addUnit("m", R.raw.unit_m1, R.raw.unit_m2, R.raw.unit_m3, R.string.unit_m1, R.string.unit_m2, R.string.unit_m3, null, 1f, 0);
        addUnit("km", R.raw.unit_km1, R.raw.unit_km2, R.raw.unit_km3, R.string.unit_km1, R.string.unit_km2, R.string.unit_km3, unitMeter, 0.001f, 0);
        addUnit("mil", R.raw.unit_mil1, R.raw.unit_mil2, R.raw.unit_mil3, R.string.unit_mil1, R.string.unit_mil2, R.string.unit_mil3, unitMeter, 0.000621371192f, 0);
        addUnit("feet", R.raw.unit_feet1, R.raw.unit_feet2, R.raw.unit_feet3, R.string.unit_feet1, R.string.unit_feet2, R.string.unit_feet3, unitMeter, 3.28084f, 0);
        addUnit("yard", R.raw.unit_yard1, R.raw.unit_yard2, R.raw.unit_yard3, R.string.unit_yard1, R.string.unit_yard2, R.string.unit_yard3, unitMeter, 1.09361329f, 0);

        Unit unitCelsia = addUnit("°C",  R.raw.unit_degree_c1, R.raw.unit_degree_c2, R.raw.unit_degree_c3, R.string.unit_degree_c1, R.string.unit_degree_c2, R.string.unit_degree_c3,  null, 1f, 0);
        // Example of the offset: 100 °C gives 100 * 1.8 + 32 = 212 °F in convert.
        addUnit("°F", R.raw.unit_fahrenh1, R.raw.unit_fahrenh2, R.raw.unit_fahrenh1, R.string.unit_degree_f1, R.string.unit_degree_f2, R.string.unit_degree_f3, unitCelsia, 1.8f, 32);

        addUnit("V", R.raw.unit_v1, R.raw.unit_v2, R.raw.unit_v3, R.string.unit_volt1, R.string.unit_volt2, R.string.unit_volt3, null, 1f, 0);
        addUnit("A", R.raw.unit_a1, R.raw.unit_a2, R.raw.unit_a3, R.string.unit_amper1, R.string.unit_amper2, R.string.unit_amper3, null, 1f, 0);
        addUnit("W", R.raw.unit_w1, R.raw.unit_w2, R.raw.unit_w3, R.string.unit_power1, R.string.unit_power2, R.string.unit_power3, null, 1f, 0);
        // Units passing -1 for raw ids have no raw resource, so getResource returns -1 for them.
        Unit unitEnergy = addUnit("Wmi", -1, -1, -1, R.string.unit_wmi1, R.string.unit_wmi2, R.string.unit_wmi3, null, 1f, 0);
        addUnit("kWh", -1, -1, -1, R.string.unit_kwh1, R.string.unit_kwh2, R.string.unit_kwh3, unitEnergy, 0.06f, 0);

        addUnit("PWM", -1, -1, -1, R.string.unit_percent1, R.string.unit_percent2, R.string.unit_percent3, null, 1f, 0);  

        addUnit("hPa", R.raw.unit_hpa1, R.raw.unit_hpa2, R.raw.unit_hpa3, R.string.unit_pascal1, R.string.unit_pascal2, R.string.unit_pascal3, null, 1f, 0);
        // rpm has no resources at all; both resource lookups return -1 for it.
        addUnit("rpm", -1, -1, -1, -1, -1, -1, null, 1f, 0);
        addUnit("mAh", R.raw.unit_mah1, R.raw.unit_mah2, R.raw.unit_mah3, R.string.unit_mah1, R.string.unit_mah2, R.string.unit_mah3, null, 1f, 0);
        addUnit("%", -1, -1, -1, R.string.unit_percent1, R.string.unit_percent2, R.string.unit_percent3, null, 1f, 0);

        addUnit("s", R.raw.unit_s1, R.raw.unit_s2, R.raw.unit_s3, R.string.unit_second1, R.string.unit_second2, R.string.unit_second3, null, 1f, 0);
        Unit unitMilisecond = addUnit("ms", R.raw.unit_ms1, R.raw.unit_ms2, R.raw.unit_ms2, R.string.unit_milisecond1, R.string.unit_milisecond2, R.string.unit_milisecond3, null, 1f, 0);
        // us counts 1000 per ms, so 2 ms converts to 2000 us.
        addUnit("us", -1, -1, -1, -1, -1, -1, unitMilisecond, 1000f, 0);

        Unit unitMl = addUnit("ml", -1, -1, -1, R.string.unit_ml1, R.string.unit_ml2, R.string.unit_ml3, null, 1f, 0);
        addUnit("l", -1, -1, -1, R.string.unit_l1, R.string.unit_l2, R.string.unit_l3, unitMl, 0.001f, 0);

        Unit unitMlM = addUnit("mlM", -1, -1, -1, R.string.unit_mlm1, R.string.unit_mlm2, R.string.unit_mlm3, null, 1f, 0);
        addUnit("ml/min", -1, -1, -1, R.string.unit_mlm1, R.string.unit_mlm2, R.string.unit_mlm3, unitMlM, 1f, 0);
        // 1 ml/min equals 60 ml/h, so the relation is 60.
        addUnit("ml/h", -1, -1, -1, R.string.unit_lm1, R.string.unit_lm2, R.string.unit_lm3, unitMlM, 60f, 0);
        // 1 ml/min is 60 ml an hour, 0.06 l/h, and that is the relation stored.
        addUnit("l/h", -1, -1, -1, R.string.unit_lh1, R.string.unit_lh2, R.string.unit_lh3, unitMlM, 0.06f, 0);

        addUnit("°", R.raw.unit_degree1, R.raw.unit_degree2, R.raw.unit_degree3, R.string.unit_degree1, R.string.unit_degree2, R.string.unit_degree3, null, 1f, 0);

    }

    /**
     * Linear scan; returns the first unit with exactly this label, or null when none has it.
     */
    public static Unit get(String label) {
        for (Unit unit : units) {
            if (unit.label.equals(label)) {
                return unit;
            }
        }
        return null;
    }

    /**
     * Returns the main unit's label, or the unit's own label for a main unit; an unknown label
     * gives an empty string, which matches no unit in getRelatives.
     */
    public static String getMainUnit(String label) {
        Unit unit = get(label);
        if (unit == null) {
            return "";
        } else {
            if (unit.mainUnit == null) {
                return unit.label;
            } else {
                return unit.mainUnit.label;
            }
        }
    }

    // fills the list with related unit labels, returns the position of the given unit among them
    public static int getRelatives(String fromMeasureLabel, ArrayList<String> relatives) {
        // The caller's list is cleared first, so it can be reused between calls.
        relatives.clear();
        String mainLabel = getMainUnit(fromMeasureLabel);
        int index = 0;
        // i counts only the labels added so far, so index is a position within relatives, not
        // within units.
        int i = 0;
        for (Unit unit : units) {
            boolean jeMain = false;
            if ((unit.mainUnit != null) && unit.mainUnit.label.equals(mainLabel)) {
                jeMain = true;
            }
            // index is taken before i is incremented below; a matching unit always passes that
            // test too, since it is the main unit or points at it.
            if (unit.label.equals(fromMeasureLabel)) {
                index = i;
            }
            // Example: for mph the main label is m/s, relatives become m/s, km/h, kmh, mph, knot,
            // and the result is 3. An unknown label adds nothing and returns 0.
            if ((unit.label.equals(mainLabel)) || jeMain) {
                relatives.add(unit.label);
                i++;
            }
        }
        return index;
    }

    /**
     * Position in units in registry order, or -1 when the label is absent.
     */
    public static int indexOf(String label) {
        for (int i = 0; i < units.size(); i++) {
            if (units.get(i).label.equals(label)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Returns a raw resource id for the plural form fitting value: 0 for an unknown label,
     * otherwise whatever the unit stores, including -1.
     */
    public int getResource(double value, String text) {
        int res = 0;
        String lng = Locale.getDefault().getLanguage();
        Unit u = Units.get(text);
        if (u != null) {
            // Czech and German share one rule here. Exactly 1 takes the one form, and exactly 2, 3
            // or 4 the few form. Anything else, including 0, 2.5 and 5, takes the more form.
            if (lng.equals("cs")) {
                if (value == 1) {
                    res = u.resOne;
                } else {
                    if ((value == 2) || (value == 3) || (value == 4)) {
                        res = u.resFew;
                    } else {
                        res = u.resMore;
                    }
                }
            } else {
                if (lng.equals("de")) {
                    if (value == 1) {
                        res = u.resOne;
                    } else {
                        if ((value == 2) || (value == 3) || (value == 4)) {
                            res = u.resFew;
                        } else {
                            res = u.resMore;
                        }
                    }
                } else {
                    // Other languages get two forms: exactly 1 takes the one form and any other
                    // value the few form, so resMore is not read for them.
                    if (value == 1) {
                        res = u.resOne;
                    } else {
                        res = u.resFew;
                    }
                }
            }
        }
        return res;
    }

    /**
     * Same plural selection as getResource but over the string resource ids; 0 for an unknown
     * label.
     */
    public  int getTextResource(double value, String text) {
        int res = 0;
        String lng = Locale.getDefault().getLanguage();

        Unit u = get(text);
        if (u != null) {

            if (lng.equals("cs")) {
                if (value == 1) {
                    res = u.resTextOne;
                } else {
                    if ((value == 2) || (value == 3) || (value == 4)) {
                        res = u.resTextFew;
                    } else {
                        res = u.resTextMore;
                    }
                }
            } else {
                if (lng.equals("de")) {
                    if (value == 1) {
                        res = u.resTextOne;
                    } else {
                        if ((value == 2) || (value == 3) || (value == 4)) {
                            res = u.resTextFew;
                        } else {
                            res = u.resTextMore;
                        }
                    }
                } else {
                    if (value == 1) {
                        res = u.resTextOne;
                    } else {
                        res = u.resTextFew;
                    }
                }
            }
        }
        return res;
    }

    /**
     * Converts through the main unit: the source value is first turned into main units, then into
     * the target. Example: 36 km/h is (36 - 0) / 3.6 = 10 m/s, then 10 * 2.23693629 + 0 ≈ 22.37
     * mph. The arithmetic does not check that both units share a main unit. If either label is
     * unknown, the value comes back unchanged.
     */
    public static double convert(String fromLabel, String toLabel, double value) {
        Unit zUnit = get(fromLabel);
        Unit doUnit = get(toLabel);
        if ((zUnit != null) && (doUnit != null)) {
            // remove the source offset before scaling, apply the target offset after
            return ((value - zUnit.move) / zUnit.relation) * doUnit.relation + doUnit.move;
        } else {
            return value;
        }
    }

    /**
     * Both labels must be known; equal labels count as relatives. Otherwise each label resolves to
     * its main unit's label, or its own for a main unit, and those are compared. So km and feet
     * both give m and match, while m and m/s do not.
     */
    public static boolean isRelative(String label1, String label2) {
        Unit u1 = get(label1);
        Unit u2 = get(label2);
        if ((u1 != null) && (u2 != null)) {
            if (label1.equals(label2)) {
                return true;
            } else {
                String val1, val2;
                if (u1.mainUnit == null) {
                    val1 = u1.label;
                } else {
                    val1 = u1.mainUnit.label;
                }
                if (u2.mainUnit == null) {
                    val2 = u2.label;
                } else {
                    val2 = u2.mainUnit.label;
                }
                return val1.equals(val2);
            }
        } else {
            return false;
        }
    }

}
