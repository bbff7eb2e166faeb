/*
 * Holds an optional birth date, a gender and an age range, converts them to and from a JSONObject,
 * and offers static helpers that call the superclass's restore and clear on a fresh instance.
 * Every public constructor funnels into the private one, which passes VERSION and
 * CRYPTOGRAPHY_ENABLED to the superclass and then runs each setter, so the null-gender and
 * future-date rules apply from construction. Dates are written, printed, compared and hashed as
 * MM/dd/yyyy text through one shared formatter, so all of these work at whole-day granularity.
 */
package com.nornera.android.core.profile;

import android.content.Context;

import com.nornera.android.core.private_.by;
import com.nornera.android.core.private_.dq;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class UserProfile extends dq
{

    private static final long serialVersionUID = -1436729049804573382L;

    /**
     * Passed to the superclass constructor; onUpgrade and onDowngrade receive a version and do
     * nothing in this class.
     */
    private static final int VERSION = 0;

    private static final boolean CRYPTOGRAPHY_ENABLED = true;

    /**
     * These three strings are the exact values written under the "gender" JSON key and matched by
     * Gender.genderFromValue; any other string read back becomes UNDEFINED.
     */
    private static final String VALUE_GENDER_MALE = "masculine";

    private static final String VALUE_GENDER_FEMALE = "feminine";

    private static final String VALUE_GENDER_UNDEFINED = "undefined";

    /**
     * Month/day/year with a four-digit year, so time of day is dropped: 03/05/1990 10:00 and
     * 03/05/1990 22:00 format to the same text and therefore compare and hash equal.
     */
    private static final SimpleDateFormat sDateFormat = new SimpleDateFormat("MM/dd/yyyy", Locale.ENGLISH);

    /**
     * Unique name for this storage.
     */
    private static final String UNIQUE_NAME = "UserProfile";

    /**
     * Zero doubles as "not set": parseToJSON omits ages that are not above it, and isValid needs
     * both ages above it.
     */
    public static final int AGE_UNDEFINED = 0;

    /**
     * Null when unknown; setBirthDate also stores null when given a date in the future.
     */
    private Date birthDate;

    /**
     * Not null after construction, parseFromJSON or clear, since each falls back to UNDEFINED.
     */
    private Gender gender;

    /**
     * Kept at 0 or above when set through setAgeRange; parseFromJSON assigns it directly from the
     * JSON.
     */
    private int minAge;

    private int maxAge;


    public UserProfile()
    {
        this(Gender.UNDEFINED, null, AGE_UNDEFINED, AGE_UNDEFINED);
    }


    public UserProfile(Gender gender, Date birthDate)
    {
        this(gender, birthDate, AGE_UNDEFINED, AGE_UNDEFINED);
    }


    public UserProfile(Gender gender, int minAge, int maxAge)
    {
        this(gender, null, minAge, maxAge);
    }


    /**
     * Runs the setters rather than assigning fields so that a null gender, a future birth date and
     * negative ages are normalised here too.
     */
    private UserProfile(Gender gender, Date birthdate, int minAge, int maxAge)
    {
        super(VERSION, CRYPTOGRAPHY_ENABLED);
        setGender(gender);
        setBirthDate(birthdate);
        setAgeRange(minAge, maxAge);
    }

    /**
     * Restores into a fresh empty profile and returns null rather than that blank profile when
     * restore reports false, so callers can tell a failed or empty restore from a stored profile.
     */
    public static UserProfile getSavedProfile(Context context)
    {
        UserProfile userProfile = new UserProfile();

        if (!userProfile.restore(context))
        {
            return null;
        }
        else
        {
            return userProfile;
        }
    }


    public static boolean clearSavedProfile(Context context)
    {
        // The new instance is only a vehicle for clear; the returned flag is clear's result, and
        // the instance is discarded.
        return new UserProfile().clear(context);
    }


    public Date getBirthdate()
    {
        return birthDate;
    }


    public String getFormattedBirthDate()
    {
        // birthDate must be non-null here, because SimpleDateFormat.format throws a
        // NullPointerException on null; parseToJSON and toString check before formatting.
        return sDateFormat.format(birthDate);
    }


    public void setBirthDate(Date birthDate)
    {
        //Birthdate should not be in the future
        if (birthDate != null && birthDate.getTime() > System.currentTimeMillis())
        {
            birthDate = null;
        }

        this.birthDate = birthDate;
    }


    public Gender getGender()
    {
        return gender;
    }


    public void setGender(Gender gender)
    {
        // A null argument stores UNDEFINED, keeping gender non-null.
        this.gender = gender == null ? Gender.UNDEFINED : gender;
    }


    public void setAgeRange(int minAge, int maxAge)
    {
        // Negative values clamp to 0, so setAgeRange(-3, 40) stores 0 and 40; min and max are not
        // compared with each other.
        this.minAge = Math.max(0, minAge);

        this.maxAge = Math.max(0, maxAge);
    }


    public int getMinAge()
    {
        return minAge;
    }


    public int getMaxAge()
    {
        return maxAge;
    }


    @Override
    public JSONObject parseToJSON() throws by
    {

        JSONObject jsonObject = new JSONObject();

        try
        {
            // Each key is written only when its value is set, so a default profile yields an empty
            // object; parseFromJSON maps missing keys back to null, UNDEFINED and 0, so a round
            // trip restores the same state.
            if (birthDate != null)
            {
                jsonObject.put("birthdate", getFormattedBirthDate());
            }

            if (gender != null && gender != Gender.UNDEFINED)
            {
                jsonObject.put("gender", gender.getValue());
            }

            if (minAge > 0)
            {
                jsonObject.put("min_age", minAge);
            }

            if (maxAge > 0)
            {
                jsonObject.put("max_age", maxAge);
            }

            return jsonObject;
        }
        catch (JSONException e)
        {
            // JSONException is wrapped so callers handle a single checked type.
            throw new by("UserProfile mapping has failed", e);
        }


    }


    @Override
    public void parseFromJSON(JSONObject jsonObject) throws by
    {
        try
        {
            // Fields are assigned directly, not through the setters, so a negative age or future
            // birth date present in the JSON is kept as read.
            minAge = jsonObject.optInt("min_age", AGE_UNDEFINED);
            maxAge = jsonObject.optInt("max_age", AGE_UNDEFINED);

            if (jsonObject.has("birthdate"))
            {
                // Expects MM/dd/yyyy; a malformed string raises ParseException, by which point
                // minAge and maxAge have already been overwritten while birthDate and gender still
                // hold their old values.
                birthDate = sDateFormat.parse(jsonObject.getString("birthdate"));
            }
            else
            {
                birthDate = null;
            }

            if (jsonObject.has("gender"))
            {
                // An unrecognised gender string maps to UNDEFINED instead of failing.
                gender = Gender.genderFromValue(jsonObject.getString("gender"));
            }
            else
            {
                gender = Gender.UNDEFINED;
            }
        }
        catch (JSONException | ParseException e)
        {
            throw new by(e.getMessage(), e);
        }
    }


    @Override

    public boolean save(Context context)
    {
        return super.save(context);
    }


    @Override
    public boolean restore(Context context)
    {
        return super.restore(context);
    }


    @Override
    public boolean clear(Context context)
    {
        // Fields are reset only when the superclass reports success, so a failed clear leaves this
        // object unchanged.
        boolean cleared = super.clear(context);

        if (cleared)
        {
            birthDate = null;
            gender = Gender.UNDEFINED;
            minAge = AGE_UNDEFINED;
            maxAge = AGE_UNDEFINED;
        }

        return cleared;
    }


    public boolean isSaved(Context context)
    {
        // Compares against a freshly restored copy with equals; when nothing can be restored
        // getSavedProfile returns null and equals(null) is false.
        return this.equals(getSavedProfile(context));
    }


    public boolean isValid()
    {
        // && binds tighter than ||, so the profile is valid with a birth date, or a defined
        // gender, or both ages above 0; min 18 with max 0 and nothing else set is not valid.
        return birthDate != null ||
                gender != Gender.UNDEFINED ||
                minAge > AGE_UNDEFINED && maxAge > AGE_UNDEFINED;
    }


    @Override
    protected void onUpgrade(int version, String buildVersion)
    {
        //Nothing to do
    }


    @Override
    protected void onDowngrade(int version, String buildVersion)
    {
        //Nothing to do        
    }


    @Override
    public String toString()
    {
        // A null birth date prints as "null" instead of being formatted, avoiding the formatter's
        // null failure.
        return String.format(Locale.US,
                "[Birthdate:%s] [Gender:%s] [Age Range:%s-%s]",
                birthDate != null ? sDateFormat.format(birthDate) : null,
                gender,
                minAge,
                maxAge);
    }


    /**
     * Both dates must be non-null; equals checks this before calling.
     */
    private boolean compareDates(Date date, Date other)
    {
        String s1 = sDateFormat.format(date);
        String s2 = sDateFormat.format(other);

        return s1.equals(s2);
    }


    @Override
    public boolean equals(Object o)
    {
        if (this == o)
        {
            return true;
        }

        if (o == null || getClass() != o.getClass())
        {
            return false;
        }

        UserProfile that = (UserProfile) o;

        // Two null birth dates match; one null and one set do not; two set dates match when they
        // format to the same day string.
        if (birthDate != null ?
                (that.birthDate == null || !compareDates(birthDate, that.birthDate)) :
                that.birthDate != null)
        {
            return false;
        }

        if (gender != that.gender)
        {
            return false;
        }

        if (minAge != that.minAge)
        {
            return false;
        }

        return maxAge == that.maxAge;
    }


    @Override
    public int hashCode()
    {
        // Hashes the formatted day string rather than the Date so that profiles equal under
        // compareDates also share a hash code.
        int result = birthDate != null ? sDateFormat.format(birthDate).hashCode() : 0;
        result = 31 * result + minAge;
        result = 31 * result + maxAge;
        result = 31 * result + (gender != null ? gender.hashCode() : 0);
        return result;
    }


    @Override
    public String getUniqueName()
    {
        return UNIQUE_NAME;
    }

    public enum Gender
    {

        MALE(VALUE_GENDER_MALE),
        FEMALE(VALUE_GENDER_FEMALE),
        UNDEFINED(VALUE_GENDER_UNDEFINED);

        private final String value;


        Gender(String value)
        {
            this.value = value;
        }


        public static Gender genderFromValue(String value)
        {
            // A String switch compares with equals and throws on a null value; parseFromJSON
            // passes JSONObject.getString output, which is never null.
            switch (value)
            {
                case VALUE_GENDER_MALE:
                {
                    return MALE;
                }

                case VALUE_GENDER_FEMALE:
                {
                    return FEMALE;
                }

                default:
                {
                    return UNDEFINED;
                }
            }
        }


        public String getValue()
        {
            return value;
        }


        @Override
        public String toString()
        {
            // Returns the same string as getValue, so genderFromValue(g.toString()) gives back g
            // for each constant.
            return value;
        }
    }
}
