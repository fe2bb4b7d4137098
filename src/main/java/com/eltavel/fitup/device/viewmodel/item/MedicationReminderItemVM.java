/*
 * Turns one medication reminder record from the device protocol library into the texts shown in a
 * list row. The constructor reads the reminder's timestamp into a Calendar. setupTitle writes the
 * clock text to title according to the user's 12- or 24-hour preference and returns a 24-hour
 * HH:mm string. setupDetail combines that string with dates from DateUtil to fill dateField with
 * the date or repeat days, and reminderField with the time left until the next ring. The repeat
 * days come from the reminder flags, which parseRepeat turns into a seven-character bit string,
 * and the two click commands hand the held reminder back to the parent view model.
 */
package com.eltavel.fitup.device.viewmodel.item;

import androidx.databinding.ObservableField;

import com.eltavel.fitup.R;
import com.eltavel.fitup.device.viewmodel.MedicationReminderViewModel;
import com.eltavel.fitup.mvvm.ItemViewModel;
import com.eltavel.fitup.mvvm.binding.command.BindingCommand;
import com.eltavel.fitup.utils.DateUtil;
import com.eltavel.fitup.utils.PhoneSystemUtil;
import com.eltavel.fitup.utils.SpUtil;
import com.renrilin.ukprotocollibary.v2.entity.JWMedicationReminderInfo;

import java.util.Calendar;

/**
 * Every text is computed once, during construction, and nothing in this class recomputes it later,
 * so the countdown in reminderField reflects the moment the item was built. Java runs the field
 * initializers below before the constructor body, so the observable fields already exist when
 * setupTitle and setupDetail write to them.
 */
public class MedicationReminderItemVM extends ItemViewModel<MedicationReminderViewModel> {
    /**
     * Clock text for the row, e.g. 13:05 in 24-hour mode, or 01:05 followed by the pm string in
     * 12-hour mode.
     */
    public ObservableField<String> title = new ObservableField<>();
    /**
     * Holds the one-off date as year-month-day without zero padding, the every-day label, the
     * work-day label, or the list of selected day names, depending on the flags.
     */
    public ObservableField<String> dateField = new ObservableField<>();
    /**
     * Countdown to the next ring, or the time-out string for a one-off reminder whose time has
     * passed; a repeating reminder with no next occurrence found leaves it unset.
     */
    public ObservableField<String> reminderField = new ObservableField<>();
    /**
     * The source record, kept so the click commands can pass it back to the parent view model.
     */
    public JWMedicationReminderInfo reminderInfo;

    /**
     * The reminder must not be null, because its time is read right away; the parent view model
     * supplies the application, preferences and string resources used by the helpers.
     */
    public MedicationReminderItemVM(MedicationReminderViewModel viewModel, JWMedicationReminderInfo reminderInfo) {
        super(viewModel);
        this.reminderInfo = reminderInfo;

        // Calendar.getInstance uses the device's default time zone, so the hour, minute and date
        // are read in the phone's local time.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(reminderInfo.getTime());
        String tempTitle = setupTitle(viewModel, calendar);
        // Calendar.MONTH is zero-based, hence the +1; no part is zero-padded, so the seventh of
        // March becomes year-3-7 rather than year-03-07.
        String tempDate = calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DATE);
        // Must come after setupTitle, because setupDetail needs the 24-hour string it returns to
        // build full date-time strings.
        setupDetail(tempDate, tempTitle);
    }

    private String setupTitle(MedicationReminderViewModel viewModel, Calendar calendar) {
        // A preference value of 1 follows the phone's own 24-hour setting, 2 forces 24-hour
        // display, and any other value gives 12-hour display.
        int timeUnit = SpUtil.getTimeUnit(viewModel.getApplication());
        boolean is24Hour;
        if (timeUnit == 1) {
            is24Hour = PhoneSystemUtil.is24Hour(viewModel.getApplication());
        } else if (timeUnit == 2) {
            is24Hour = true;
        } else {
            is24Hour = false;
        }

        // The returned value is always the 24-hour form, used for date parsing
        String tempTitle;
        // HOUR_OF_DAY runs from 0 to 23, and both parts are padded to two digits, so 9 hours 5
        // minutes gives 09:05 and 14 hours 30 minutes gives 14:30.
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        String hourUnit = (hour > 9) ? (hour + ":") : ("0" + hour + ":");
        tempTitle = (minute > 9) ? (hourUnit + minute) : (hourUnit + "0" + minute);
        if (is24Hour) {
            title.set(tempTitle);
        } else {
            // Afternoon hours 12 to 23 become 12 and 1 to 11 with the pm string: 13:05 becomes
            // 01:05, and 12:30 stays 12:30 because 12 minus 12 is 0, which is then shown as 12.
            if (hour >= 12) {
                hour = hour - 12;
                hour = (hour == 0) ? 12 : hour;
                hourUnit = (hour > 9) ? (hour + ":") : ("0" + hour + ":");
                String displayTitle = (minute > 9) ? (hourUnit + minute) : (hourUnit + "0" + minute);
                title.set(displayTitle + " " + viewModel.getString(R.string.app_pm));
            } else {
                // Morning hours keep their value except hour 0, which shows as 12 with the am
                // string, so 00:30 becomes 12:30 am.
                hour = (hour == 0) ? 12 : hour;
                hourUnit = (hour > 9) ? (hour + ":") : ("0" + hour + ":");
                String displayTitle = (minute > 9) ? (hourUnit + minute) : (hourUnit + "0" + minute);
                title.set(displayTitle + " " + viewModel.getString(R.string.app_am));
            }
        }
        return tempTitle;
    }

    /**
     * Picks one of four handlings from the flags: one-off, every day, work days, or any other set
     * of days. Each one sets dateField, works out the milliseconds until the next ring from
     * DateUtil.getCurTime, and writes reminderField from that. The caller must pass the
     * zero-padded 24-hour time, because it is appended to date strings for DateUtil.getTime.
     */
    private void setupDetail(String tempDate, String tempTitle) {

        // FLAG_NONE means the reminder does not repeat, so the target is the reminder's own date
        // and time rather than a time placed on today.
        if (reminderInfo.getFlags() == JWMedicationReminderInfo.FLAG_NONE) {
            dateField.set(tempDate);
            // The string carries only the date, hour and minute, so any seconds in the stored
            // timestamp play no part in the target time.
            String endTime = tempDate + " " + tempTitle;
            long endTimeLong = DateUtil.getTime(endTime);
            long newTimeLong = DateUtil.getCurTime();
            // Only a strictly later current time counts as timed out; at exactly the ring time the
            // remaining time is 0, and the text shows 0 minutes.
            if (newTimeLong > endTimeLong) {
                reminderField.set(viewModel.getString(R.string.app_time_out));
                return;
            }
            endTimeLong = endTimeLong - newTimeLong;
            // Splits the remaining milliseconds into whole hours and minutes, then rounds any
            // leftover part of a minute up and carries into the hour at 60. Example: 1 h 59 min 30
            // s left gives hour 1, min 59, restMillis 30000, so min becomes 60, which carries to 2
            // h 0 min.
            int hour = (int) (endTimeLong / (60 * 60 * 1000));
            int min = (int) ((endTimeLong % (60 * 60 * 1000)) / (1000 * 60));
            int restMillis = (int) (endTimeLong % (1000 * 60));
            if (restMillis > 0) {
                min++;
                if (min == 60) {
                    hour++;
                    min = 0;
                }
            }
            // Only the one-off text starts with the app_ring1 string. The hour part is left out
            // when less than an hour remains, while the minutes are always shown, so 45 minutes
            // left reads as the prefix, 45, the minute unit, then the ring string.
            StringBuilder stringBuilder = new StringBuilder(viewModel.getString(R.string.app_ring1));
            if (hour > 0){
                stringBuilder.append(" ").append(hour).append(" ").append(viewModel.getString(R.string.app_hour_unit2));
            }
            stringBuilder.append(" ").append(min).append(" ").append(viewModel.getString(R.string.app_min_unit3)).append(viewModel.getString(R.string.app_ring));
            reminderField.set(stringBuilder.toString());
            return;
        }
        // Any other flag value is read as repeat days. The cast to byte and parseRepeat keep only
        // bits 0 to 6, so higher bits have no effect on the texts.
        String tempResult = parseRepeat((byte) reminderInfo.getFlags());

        // Matching is on the exact string: all seven bits select the every-day branch, exactly the
        // five low bits select the work-day branch, and every other pattern goes to the per-day
        // default branch.
        switch (tempResult) {
            case "1111111": {
                dateField.set(viewModel.getString(R.string.app_every_day));
                // Repeating reminders ignore the stored date and use only the time of day, placed
                // on today's date and on tomorrow's date.
                String todayDate = DateUtil.getTodayDate();
                String nextDate = DateUtil.getDateByDate(todayDate, 1);

                String todayEndTime = todayDate + " " + tempTitle;
                String nextEndTime = nextDate + " " + tempTitle;
                long todayEnd = DateUtil.getTime(todayEndTime);
                long nextEnd = DateUtil.getTime(nextEndTime);
                Long curTime = DateUtil.getCurTime();
                long endTimeLong = -1;
                // Once today's time has passed, the count runs to the same time tomorrow; an
                // exactly equal time stays on today and yields 0 minutes. Example: a reminder at
                // 08:00 checked at 20:00 gives 12 hours until tomorrow's 08:00.
                if (curTime > todayEnd) {
                    endTimeLong = nextEnd - curTime;
                } else {
                    endTimeLong = todayEnd - curTime;
                }
                // -1 is the marker for no next occurrence, shared with the other branches; in this
                // branch both arms above assign the remaining time before the check.
                if (endTimeLong != -1) {
                    int hour = (int) (endTimeLong / (60 * 60 * 1000));
                    int min = (int) ((endTimeLong % (60 * 60 * 1000)) / (1000 * 60));
                    int restMillis = (int) (endTimeLong % (1000 * 60));
                    if (restMillis > 0) {
                        min++;
                        if (min == 60) {
                            hour++;
                            min = 0;
                        }
                    }
                    // Unlike the one-off text there is no prefix, and the hour part starts with
                    // its own space, so 2 h 5 min reads as a space, 2, the hour unit, a space, 5,
                    // the minute unit, then the ring string.
                    StringBuilder stringBuilder = new StringBuilder();

                    if (hour > 0) {
                        stringBuilder.append(" " + hour).append(" ").append(viewModel.getString(R.string.app_hour_unit2));
                    }
                    stringBuilder.append(" ").append(min).append(" ").append(viewModel.getString(R.string.app_min_unit3)).append(viewModel.getString(R.string.app_ring));
                    reminderField.set(stringBuilder.toString());
                }
                return;
            }
            case "0011111": {
                dateField.set(viewModel.getString(R.string.app_work_day));
                String todayDate = DateUtil.getTodayDate();
                // The cases treat week 1 as Sunday and 7 as Saturday, so the next work day is
                // Monday after the weekend: one day ahead on Sunday, two days ahead on Saturday,
                // and three days ahead on Friday once Friday's time has passed.
                int week = DateUtil.getDayOfWeek(todayDate);
                long endTimeLong1 = -1;
                switch (week) {
                    case 1: {
                        // Sunday has no ring, so the target is tomorrow's time whatever the clock
                        // shows.
                        String nextDate = DateUtil.getDateByDate(todayDate, 1);
                        String nextEndTime = nextDate + " " + tempTitle;
                        long nextEnd1 = DateUtil.getTime(nextEndTime);
                        Long curTime1 = DateUtil.getCurTime();
                        endTimeLong1 = nextEnd1 - curTime1;
                        break;
                    }
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    default: {
                        // Monday to Thursday, and any week value outside 1 to 7, use today's time
                        // if it has not yet passed, otherwise tomorrow's time.
                        String nextDate = DateUtil.getDateByDate(todayDate, 1);
                        String todayEndTime1 = todayDate + " " + tempTitle;
                        String nextEndTime1 = nextDate + " " + tempTitle;
                        long todayEnd1 = DateUtil.getTime(todayEndTime1);
                        long nextEnd1 = DateUtil.getTime(nextEndTime1);
                        Long curTime = DateUtil.getCurTime();
                        if (curTime > todayEnd1) {
                            endTimeLong1 = nextEnd1 - curTime;
                        } else {
                            endTimeLong1 = todayEnd1 - curTime;
                        }
                        break;
                    }
                    case 6: {
                        // Friday: once today's time has passed, the next ring skips the weekend
                        // and falls on the date three days ahead.
                        String nextDate = DateUtil.getDateByDate(todayDate,3);
                        String todayEndTime = todayDate + " " + tempTitle;
                        String nextEndTime = nextDate + " " + tempTitle;
                        long todayEnd = DateUtil.getTime(todayEndTime);
                        long nextEnd = DateUtil.getTime(nextEndTime);
                        Long curTime = DateUtil.getCurTime();
                        if (curTime > todayEnd) {
                            endTimeLong1 = nextEnd - curTime;
                        } else {
                            endTimeLong1 = todayEnd - curTime;
                        }
                        break;
                    }
                    case 7: {
                        // Saturday has no ring, and Monday is two days ahead.
                        String nextDate = DateUtil.getDateByDate(todayDate, 2);
                        String nextEndTime = nextDate + " " + tempTitle;
                        long nextEnd1 = DateUtil.getTime(nextEndTime);
                        Long curTime1 = DateUtil.getCurTime();
                        endTimeLong1 = nextEnd1 - curTime1;
                        break;
                    }
                }
                if (endTimeLong1 != -1) {
                    // Uses the same round-up-and-carry rule as the other branches: 59 min and 1 ms
                    // left rounds to min 60, which carries to 1 h 0 min.
                    int hour = (int) (endTimeLong1 / (60 * 60 * 1000));
                    int min = (int) ((endTimeLong1 % (60 * 60 * 1000)) / (1000 * 60));
                    int restMillis = (int) (endTimeLong1 % (1000 * 60));
                    if (restMillis > 0) {
                        min++;
                        if (min == 60) {
                            hour++;
                            min = 0;
                        }
                    }
                    StringBuilder stringBuilder = new StringBuilder();
                    if (hour > 0) {
                        stringBuilder.append(" " + hour).append(" ").append(viewModel.getString(R.string.app_hour_unit2));
                    }
                    stringBuilder.append(" ").append(min).append(" ").append(viewModel.getString(R.string.app_min_unit3)).append(viewModel.getString(R.string.app_ring));
                    reminderField.set(stringBuilder.toString());
                }
                return;
            }
            default: {
                // Character 0 is Sunday, 1 Saturday, and so on down to 6 for Monday
                StringBuilder stringBuilder = new StringBuilder();
                // Walks from index 6 down to index 0, so names are appended Monday first and
                // Sunday last, each followed by a space. Example: 0000101 sets indexes 4 and 6,
                // which lists the Monday name and then the Wednesday name.
                for (int i = tempResult.length() - 1; i >= 0; i--) {
                    String tempIndex = tempResult.substring(i, i + 1);
                    if (i == 0) {
                        if (tempIndex.equals("1")) {
                            stringBuilder.append(viewModel.getString(R.string.app_sunday2)).append(" ");
                        }
                    } else if (i == 1) {
                        if (tempIndex.equals("1")) {
                            stringBuilder.append(viewModel.getString(R.string.app_saturday2)).append(" ");
                        }
                    } else if (i == 2) {
                        if (tempIndex.equals("1")) {
                            stringBuilder.append(viewModel.getString(R.string.app_friday2)).append(" ");
                        }
                    } else if (i == 3) {
                        if (tempIndex.equals("1")) {
                            stringBuilder.append(viewModel.getString(R.string.app_thursday2)).append(" ");
                        }
                    } else if (i == 4) {
                        if (tempIndex.equals("1")) {
                            stringBuilder.append(viewModel.getString(R.string.app_wednesday2)).append(" ");
                        }
                    } else if (i == 5) {
                        if (tempIndex.equals("1")) {
                            stringBuilder.append(viewModel.getString(R.string.app_tuesday2)).append(" ");
                        }
                    } else if (i == 6) {
                        if (tempIndex.equals("1")) {
                            stringBuilder.append(viewModel.getString(R.string.app_monday2)).append(" ");
                        }
                    }
                }
                // A pattern with no set bit leaves dateField as an empty string.
                dateField.set(stringBuilder.toString());

                String todayDate = DateUtil.getTodayDate();
                Long curTime = DateUtil.getCurTime();
                // Each week value maps to today's character: Sunday is index 0, Monday 6, Tuesday
                // 5, and so on down to Saturday at 1. The day after the one at index k is
                // therefore at index k-1, wrapping from 0 back to 6, and every case below searches
                // forward in that order.
                int week = DateUtil.getDayOfWeek(todayDate);
                // Stays -1 when no selected day is found, which leaves reminderField as it was.
                long endTimeLong2 = -1;
                // Holds first a date and then the date plus the HH:mm string; it is set to an
                // empty string when today's ring is used.
                String endTime = null;
                // Find the next selected day, starting with today if its time has not passed yet
                switch (week) {
                    // Sunday, index 0. If today is selected and its time is still ahead, the count
                    // runs to it; otherwise the search tries Monday at +1 through Saturday at +6.
                    case 1:
                        if (tempResult.substring(0, 1).equals("1")) {
                            endTime = todayDate + " " + tempTitle;
                            Long getTime = DateUtil.getTime(endTime);
                            // Only a strictly earlier current time keeps today; at exactly the
                            // ring time the search moves on to a later day.
                            if (curTime < getTime) {
                                endTimeLong2 = getTime - curTime;
                                endTime = "";
                            } else {
                                // Today's time has passed, so the following days are tested in
                                // order. The last test is today's own character, known to be set
                                // here, so a reminder on this day alone lands seven days ahead.
                                if (tempResult.substring(6, 7).equals("1")) {
                                    endTime = DateUtil.getDateByDate(todayDate, 1);
                                } else if (tempResult.substring(5, 6).equals("1")) {
                                    endTime = DateUtil.getDateByDate(todayDate, 2);
                                } else if (tempResult.substring(4, 5).equals("1")) {
                                    endTime = DateUtil.getDateByDate(todayDate, 3);
                                } else if (tempResult.substring(3, 4).equals("1")) {
                                    endTime = DateUtil.getDateByDate(todayDate, 4);
                                } else if (tempResult.substring(2, 3).equals("1")) {
                                    endTime = DateUtil.getDateByDate(todayDate, 5);
                                } else if (tempResult.substring(1, 2).equals("1")) {
                                    endTime = DateUtil.getDateByDate(todayDate, 6);
                                } else if (tempResult.substring(0, 1).equals("1")) {
                                    endTime = DateUtil.getDateByDate(todayDate, 7);
                                }
                                // The chain always ends on today's set character, so endTime holds
                                // a date by this point and is joined with the HH:mm string.
                                if (!endTime.equals("")) {
                                    endTime = endTime + " " + tempTitle;
                                    endTimeLong2 = DateUtil.getTime(endTime) - curTime;
                                }
                            }
                        } else if (tempResult.substring(6, 7).equals("1")) {
                            // Today is not selected, so only the next six days are tried in order;
                            // with no set bit at all, endTimeLong2 stays -1.
                            endTime = DateUtil.getDateByDate(todayDate, 1);
                            endTime = endTime + " " + tempTitle;
                            endTimeLong2 = DateUtil.getTime(endTime) - curTime;
                        } else if (tempResult.substring(5, 6).equals("1")) {
                            endTime = DateUtil.getDateByDate(todayDate, 2);
                            endTime = endTime + " " + tempTitle;
                            endTimeLong2 = DateUtil.getTime(endTime) - curTime;
                        } else if (tempResult.substring(4, 5).equals("1")) {
                            endTime = DateUtil.getDateByDate(todayDate, 3);
                            endTime = endTime + " " + tempTitle;
                            endTimeLong2 = DateUtil.getTime(endTime) - curTime;
                        } else if (tempResult.substring(3, 4).equals("1")) {
                            endTime = DateUtil.getDateByDate(todayDate, 4);
                            endTime = endTime + " " + tempTitle;
                            endTimeLong2 = DateUtil.getTime(endTime) - curTime;
                        } else if (tempResult.substring(2, 3).equals("1")) {
                            endTime = DateUtil.getDateByDate(todayDate, 5);
                            endTime = endTime + " " + tempTitle;
                            endTimeLong2 = DateUtil.getTime(endTime) - curTime;
                        } else if (tempResult.substring(1, 2).equals("1")) {
                            endTime = DateUtil.getDateByDate(todayDate, 6);
                            endTime = endTime + " " + tempTitle;
                            endTimeLong2 = DateUtil.getTime(endTime) - curTime;
                        }
                        break;
                    // Monday, index 6: the same pattern, with the following days running Tuesday
                    // at index 5 down to Sunday at index 0 and then back to Monday at +7.
                    case 2:
                        if (tempResult.substring(6, 7).equals("1")) {
                            endTime = todayDate + " " + tempTitle;
                            Long getTime = DateUtil.getTime(endTime);
                            if (curTime < getTime) {
                                endTimeLong2 = getTime - curTime;
                                endTime = "";
                            } else {
                                if (tempResult.substring(5, 6).equals("1")) {
                                    endTime = DateUtil.getDateByDate(todayDate, 1);
                                } else if (tempResult.substring(4, 5).equals("1")) {
                                    endTime = DateUtil.getDateByDate(todayDate, 2);
                                } else if (tempResult.substring(3, 4).equals("1")) {
                                    endTime = DateUtil.getDateByDate(todayDate, 3);
                                } else if (tempResult.substring(2, 3).equals("1")) {
                                    endTime = DateUtil.getDateByDate(todayDate, 4);
                                } else if (tempResult.substring(1, 2).equals("1")) {
                                    endTime = DateUtil.getDateByDate(todayDate, 5);
                                } else if (tempResult.substring(0, 1).equals("1")) {
                                    endTime = DateUtil.getDateByDate(todayDate, 6);
                                } else if (tempResult.substring(6, 7).equals("1")) {
                                    endTime = DateUtil.getDateByDate(todayDate, 7);
                                }
                                if (!endTime.equals("")) {
                                    endTime = endTime + " " + tempTitle;
                                    endTimeLong2 = DateUtil.getTime(endTime) - curTime;
                                }
                            }
                        } else if (tempResult.substring(5, 6).equals("1")) {
                            endTime = DateUtil.getDateByDate(todayDate, 1);
                            endTime = endTime + " " + tempTitle;
                            endTimeLong2 = DateUtil.getTime(endTime) - curTime;
                        } else if (tempResult.substring(4, 5).equals("1")) {
                            endTime = DateUtil.getDateByDate(todayDate, 2);
                            endTime = endTime + " " + tempTitle;
                            endTimeLong2 = DateUtil.getTime(endTime) - curTime;
                        } else if (tempResult.substring(3, 4).equals("1")) {
                            endTime = DateUtil.getDateByDate(todayDate, 3);
                            endTime = endTime + " " + tempTitle;
                            endTimeLong2 = DateUtil.getTime(endTime) - curTime;
                        } else if (tempResult.substring(2, 3).equals("1")) {
                            endTime = DateUtil.getDateByDate(todayDate, 4);
                            endTime = endTime + " " + tempTitle;
                            endTimeLong2 = DateUtil.getTime(endTime) - curTime;
                        } else if (tempResult.substring(1, 2).equals("1")) {
                            endTime = DateUtil.getDateByDate(todayDate, 5);
                            endTime = endTime + " " + tempTitle;
                            endTimeLong2 = DateUtil.getTime(endTime) - curTime;
                        } else if (tempResult.substring(0, 1).equals("1")) {
                            endTime = DateUtil.getDateByDate(todayDate, 6);
                            endTime = endTime + " " + tempTitle;
                            endTimeLong2 = DateUtil.getTime(endTime) - curTime;
                        }
                        break;
                    // Tuesday, index 5: the following days run from Wednesday at index 4 through
                    // Sunday at 0, then Monday at 6, and back to Tuesday at +7.
                    case 3:
                        if (tempResult.substring(5, 6).equals("1")) {
                            endTime = todayDate + " " + tempTitle;
                            Long getTime = DateUtil.getTime(endTime);
                            if (curTime < getTime) {
                                endTimeLong2 = getTime - curTime;
                                endTime = "";
                            } else {
                                if (tempResult.substring(4, 5).equals("1")) {
                                    endTime = DateUtil.getDateByDate(todayDate, 1);
                                } else if (tempResult.substring(3, 4).equals("1")) {
                                    endTime = DateUtil.getDateByDate(todayDate, 2);
                                } else if (tempResult.substring(2, 3).equals("1")) {
                                    endTime = DateUtil.getDateByDate(todayDate, 3);
                                } else if (tempResult.substring(1, 2).equals("1")) {
                                    endTime = DateUtil.getDateByDate(todayDate, 4);
                                } else if (tempResult.substring(0, 1).equals("1")) {
                                    endTime = DateUtil.getDateByDate(todayDate, 5);
                                } else if (tempResult.substring(6, 7).equals("1")) {
                                    endTime = DateUtil.getDateByDate(todayDate, 6);
                                } else if (tempResult.substring(5, 6).equals("1")) {
                                    endTime = DateUtil.getDateByDate(todayDate, 7);
                                }
                                if (!endTime.equals("")) {
                                    endTime = endTime + " " + tempTitle;
                                    endTimeLong2 = DateUtil.getTime(endTime) - curTime;
                                }
                            }
                        } else if (tempResult.substring(4, 5).equals("1")) {
                            endTime = DateUtil.getDateByDate(todayDate, 1);
                            endTime = endTime + " " + tempTitle;
                            endTimeLong2 = DateUtil.getTime(endTime) - curTime;
                        } else if (tempResult.substring(3, 4).equals("1")) {
                            endTime = DateUtil.getDateByDate(todayDate, 2);
                            endTime = endTime + " " + tempTitle;
                            endTimeLong2 = DateUtil.getTime(endTime) - curTime;
                        } else if (tempResult.substring(2, 3).equals("1")) {
                            endTime = DateUtil.getDateByDate(todayDate, 3);
                            endTime = endTime + " " + tempTitle;
                            endTimeLong2 = DateUtil.getTime(endTime) - curTime;
                        } else if (tempResult.substring(1, 2).equals("1")) {
                            endTime = DateUtil.getDateByDate(todayDate, 4);
                            endTime = endTime + " " + tempTitle;
                            endTimeLong2 = DateUtil.getTime(endTime) - curTime;
                        } else if (tempResult.substring(0, 1).equals("1")) {
                            endTime = DateUtil.getDateByDate(todayDate, 5);
                            endTime = endTime + " " + tempTitle;
                            endTimeLong2 = DateUtil.getTime(endTime) - curTime;
                        } else if (tempResult.substring(6, 7).equals("1")) {
                            endTime = DateUtil.getDateByDate(todayDate, 6);
                            endTime = endTime + " " + tempTitle;
                            endTimeLong2 = DateUtil.getTime(endTime) - curTime;
                        }
                        break;
                    // Wednesday, index 4: the following days run Thursday, Friday, Saturday,
                    // Sunday, Monday, Tuesday, then Wednesday again at +7.
                    case 4:
                        if (tempResult.substring(4, 5).equals("1")) {
                            endTime = todayDate + " " + tempTitle;
                            Long getTime = DateUtil.getTime(endTime);
                            if (curTime < getTime) {
                                endTimeLong2 = getTime - curTime;
                                endTime = "";
                            } else {
                                if (tempResult.substring(3, 4).equals("1")) {
                                    endTime = DateUtil.getDateByDate(todayDate, 1);
                                } else if (tempResult.substring(2, 3).equals("1")) {
                                    endTime = DateUtil.getDateByDate(todayDate, 2);
                                } else if (tempResult.substring(1, 2).equals("1")) {
                                    endTime = DateUtil.getDateByDate(todayDate, 3);
                                } else if (tempResult.substring(0, 1).equals("1")) {
                                    endTime = DateUtil.getDateByDate(todayDate, 4);
                                } else if (tempResult.substring(6, 7).equals("1")) {
                                    endTime = DateUtil.getDateByDate(todayDate, 5);
                                } else if (tempResult.substring(5, 6).equals("1")) {
                                    endTime = DateUtil.getDateByDate(todayDate, 6);
                                } else if (tempResult.substring(4, 5).equals("1")) {
                                    endTime = DateUtil.getDateByDate(todayDate, 7);
                                }
                                if (!endTime.equals("")) {
                                    endTime = endTime + " " + tempTitle;
                                    endTimeLong2 = DateUtil.getTime(endTime) - curTime;
                                }
                            }

                        } else if (tempResult.substring(3, 4).equals("1")) {
                            endTime = DateUtil.getDateByDate(todayDate, 1);
                            endTime = endTime + " " + tempTitle;
                            endTimeLong2 = DateUtil.getTime(endTime) - curTime;
                        } else if (tempResult.substring(2, 3).equals("1")) {
                            endTime = DateUtil.getDateByDate(todayDate, 2);
                            endTime = endTime + " " + tempTitle;
                            endTimeLong2 = DateUtil.getTime(endTime) - curTime;
                        } else if (tempResult.substring(1, 2).equals("1")) {
                            endTime = DateUtil.getDateByDate(todayDate, 3);
                            endTime = endTime + " " + tempTitle;
                            endTimeLong2 = DateUtil.getTime(endTime) - curTime;
                        } else if (tempResult.substring(0, 1).equals("1")) {
                            endTime = DateUtil.getDateByDate(todayDate, 4);
                            endTime = endTime + " " + tempTitle;
                            endTimeLong2 = DateUtil.getTime(endTime) - curTime;
                        } else if (tempResult.substring(6, 7).equals("1")) {
                            endTime = DateUtil.getDateByDate(todayDate, 5);
                            endTime = endTime + " " + tempTitle;
                            endTimeLong2 = DateUtil.getTime(endTime) - curTime;
                        } else if (tempResult.substring(5, 6).equals("1")) {
                            endTime = DateUtil.getDateByDate(todayDate, 6);
                            endTime = endTime + " " + tempTitle;
                            endTimeLong2 = DateUtil.getTime(endTime) - curTime;
                        }
                        break;
                    // Thursday, index 3: the search wraps after Sunday at index 0 to Monday at
                    // index 6 on the fourth day ahead.
                    case 5:
                        if (tempResult.substring(3, 4).equals("1")) {
                            endTime = todayDate + " " + tempTitle;
                            Long getTime = DateUtil.getTime(endTime);
                            if (curTime < getTime) {
                                endTimeLong2 = getTime - curTime;
                                endTime = "";
                            } else {
                                if (tempResult.substring(2, 3).equals("1")) {
                                    endTime = DateUtil.getDateByDate(todayDate, 1);
                                } else if (tempResult.substring(1, 2).equals("1")) {
                                    endTime = DateUtil.getDateByDate(todayDate, 2);
                                } else if (tempResult.substring(0, 1).equals("1")) {
                                    endTime = DateUtil.getDateByDate(todayDate, 3);
                                } else if (tempResult.substring(6, 7).equals("1")) {
                                    endTime = DateUtil.getDateByDate(todayDate, 4);
                                } else if (tempResult.substring(5, 6).equals("1")) {
                                    endTime = DateUtil.getDateByDate(todayDate, 5);
                                } else if (tempResult.substring(4, 5).equals("1")) {
                                    endTime = DateUtil.getDateByDate(todayDate, 6);
                                } else if (tempResult.substring(3, 4).equals("1")) {
                                    endTime = DateUtil.getDateByDate(todayDate, 7);
                                }
                                if (!endTime.equals("")) {
                                    endTime = endTime + " " + tempTitle;
                                    endTimeLong2 = DateUtil.getTime(endTime) - curTime;
                                }
                            }
                        } else if (tempResult.substring(2, 3).equals("1")) {
                            endTime = DateUtil.getDateByDate(todayDate, 1);
                            endTime = endTime + " " + tempTitle;
                            endTimeLong2 = DateUtil.getTime(endTime) - curTime;
                        } else if (tempResult.substring(1, 2).equals("1")) {
                            endTime = DateUtil.getDateByDate(todayDate, 2);
                            endTime = endTime + " " + tempTitle;
                            endTimeLong2 = DateUtil.getTime(endTime) - curTime;
                        } else if (tempResult.substring(0, 1).equals("1")) {
                            endTime = DateUtil.getDateByDate(todayDate, 3);
                            endTime = endTime + " " + tempTitle;
                            endTimeLong2 = DateUtil.getTime(endTime) - curTime;
                        } else if (tempResult.substring(6, 7).equals("1")) {
                            endTime = DateUtil.getDateByDate(todayDate, 4);
                            endTime = endTime + " " + tempTitle;
                            endTimeLong2 = DateUtil.getTime(endTime) - curTime;
                        } else if (tempResult.substring(5, 6).equals("1")) {
                            endTime = DateUtil.getDateByDate(todayDate, 5);
                            endTime = endTime + " " + tempTitle;
                            endTimeLong2 = DateUtil.getTime(endTime) - curTime;
                        } else if (tempResult.substring(4, 5).equals("1")) {
                            endTime = DateUtil.getDateByDate(todayDate, 6);
                            endTime = endTime + " " + tempTitle;
                            endTimeLong2 = DateUtil.getTime(endTime) - curTime;
                        }
                        break;
                    // Friday, index 2: Saturday is +1 and Sunday +2, then the wrap brings Monday
                    // at +3 through Thursday at +6.
                    case 6:
                        if (tempResult.substring(2, 3).equals("1")) {
                            endTime = todayDate + " " + tempTitle;
                            Long getTime = DateUtil.getTime(endTime);
                            if (curTime < getTime) {
                                endTimeLong2 = getTime - curTime;
                                endTime = "";
                            } else {
                                if (tempResult.substring(1, 2).equals("1")) {
                                    endTime = DateUtil.getDateByDate(todayDate, 1);
                                } else if (tempResult.substring(0, 1).equals("1")) {
                                    endTime = DateUtil.getDateByDate(todayDate, 2);
                                } else if (tempResult.substring(6, 7).equals("1")) {
                                    endTime = DateUtil.getDateByDate(todayDate, 3);
                                } else if (tempResult.substring(5, 6).equals("1")) {
                                    endTime = DateUtil.getDateByDate(todayDate, 4);
                                } else if (tempResult.substring(4, 5).equals("1")) {
                                    endTime = DateUtil.getDateByDate(todayDate, 5);
                                } else if (tempResult.substring(3, 4).equals("1")) {
                                    endTime = DateUtil.getDateByDate(todayDate, 6);
                                } else if (tempResult.substring(2, 3).equals("1")) {
                                    endTime = DateUtil.getDateByDate(todayDate, 7);
                                }
                                if (!endTime.equals("")) {
                                    endTime = endTime + " " + tempTitle;
                                    endTimeLong2 = DateUtil.getTime(endTime) - curTime;
                                }
                            }

                        } else if (tempResult.substring(1, 2).equals("1")) {
                            endTime = DateUtil.getDateByDate(todayDate, 1);
                            endTime = endTime + " " + tempTitle;
                            endTimeLong2 = DateUtil.getTime(endTime) - curTime;
                        } else if (tempResult.substring(0, 1).equals("1")) {
                            endTime = DateUtil.getDateByDate(todayDate, 2);
                            endTime = endTime + " " + tempTitle;
                            endTimeLong2 = DateUtil.getTime(endTime) - curTime;
                        } else if (tempResult.substring(6, 7).equals("1")) {
                            endTime = DateUtil.getDateByDate(todayDate, 3);
                            endTime = endTime + " " + tempTitle;
                            endTimeLong2 = DateUtil.getTime(endTime) - curTime;
                        } else if (tempResult.substring(5, 6).equals("1")) {
                            endTime = DateUtil.getDateByDate(todayDate, 4);
                            endTime = endTime + " " + tempTitle;
                            endTimeLong2 = DateUtil.getTime(endTime) - curTime;
                        } else if (tempResult.substring(4, 5).equals("1")) {
                            endTime = DateUtil.getDateByDate(todayDate, 5);
                            endTime = endTime + " " + tempTitle;
                            endTimeLong2 = DateUtil.getTime(endTime) - curTime;
                        } else if (tempResult.substring(3, 4).equals("1")) {
                            endTime = DateUtil.getDateByDate(todayDate, 6);
                            endTime = endTime + " " + tempTitle;
                            endTimeLong2 = DateUtil.getTime(endTime) - curTime;
                        }
                        break;
                    // Saturday, index 1: Sunday at index 0 is +1, then the wrap brings Monday at
                    // index 6 as +2.
                    case 7:
                        if (tempResult.substring(1, 2).equals("1")) {
                            endTime = todayDate + " " + tempTitle;
                            Long getTime = DateUtil.getTime(endTime);
                            if (curTime < getTime) {
                                endTimeLong2 = getTime - curTime;
                                endTime = "";
                            } else {
                                if (tempResult.substring(0, 1).equals("1")) {
                                    endTime = DateUtil.getDateByDate(todayDate, 1);
                                } else if (tempResult.substring(6, 7).equals("1")) {
                                    endTime = DateUtil.getDateByDate(todayDate, 2);
                                } else if (tempResult.substring(5, 6).equals("1")) {
                                    endTime = DateUtil.getDateByDate(todayDate, 3);
                                } else if (tempResult.substring(4, 5).equals("1")) {
                                    endTime = DateUtil.getDateByDate(todayDate, 4);
                                } else if (tempResult.substring(3, 4).equals("1")) {
                                    endTime = DateUtil.getDateByDate(todayDate, 5);
                                } else if (tempResult.substring(2, 3).equals("1")) {
                                    endTime = DateUtil.getDateByDate(todayDate, 6);
                                } else if (tempResult.substring(1, 2).equals("1")) {
                                    endTime = DateUtil.getDateByDate(todayDate, 7);
                                }
                                if (!endTime.equals("")) {
                                    endTime = endTime + " " + tempTitle;
                                    endTimeLong2 = DateUtil.getTime(endTime) - curTime;
                                }
                            }

                        } else {
                            // Saturday not selected: Sunday is tried at +1, then Monday through
                            // Friday at +2 to +6.
                            if (tempResult.substring(0, 1).equals("1")) {
                                endTime = DateUtil.getDateByDate(todayDate, 1);
                                endTime = endTime + " " + tempTitle;
                                endTimeLong2 = DateUtil.getTime(endTime) - curTime;
                            } else if (tempResult.substring(6, 7).equals("1")) {
                                endTime = DateUtil.getDateByDate(todayDate, 2);
                                endTime = endTime + " " + tempTitle;
                                endTimeLong2 = DateUtil.getTime(endTime) - curTime;
                            } else if (tempResult.substring(5, 6).equals("1")) {
                                endTime = DateUtil.getDateByDate(todayDate, 3);
                                endTime = endTime + " " + tempTitle;
                                endTimeLong2 = DateUtil.getTime(endTime) - curTime;
                            } else if (tempResult.substring(4, 5).equals("1")) {
                                endTime = DateUtil.getDateByDate(todayDate, 4);
                                endTime = endTime + " " + tempTitle;
                                endTimeLong2 = DateUtil.getTime(endTime) - curTime;
                            } else if (tempResult.substring(3, 4).equals("1")) {
                                endTime = DateUtil.getDateByDate(todayDate, 5);
                                endTime = endTime + " " + tempTitle;
                                endTimeLong2 = DateUtil.getTime(endTime) - curTime;
                            } else if (tempResult.substring(2, 3).equals("1")) {
                                endTime = DateUtil.getDateByDate(todayDate, 6);
                                endTime = endTime + " " + tempTitle;
                                endTimeLong2 = DateUtil.getTime(endTime) - curTime;
                            }
                        }
                        break;
                }

                // Uses the same round-up-and-carry rule as the other branches. Here the hour part
                // has no leading space, so with at least an hour left the text starts with the
                // hour digits, and with less than an hour it starts with a space before the
                // minutes.
                if (endTimeLong2 != -1) {

                    int hour = (int) (endTimeLong2 / (60 * 60 * 1000));
                    int min = (int) ((endTimeLong2 % (60 * 60 * 1000)) / (1000 * 60));
                    int restMillis = (int) (endTimeLong2 % (1000 * 60));
                    if (restMillis > 0) {
                        min++;
                        if (min == 60) {
                            hour++;
                            min = 0;
                        }
                    }
                    StringBuilder stringBuilder2 = new StringBuilder();
                    if (hour > 0) {
                        stringBuilder2.append(hour).append(" ").append(viewModel.getString(R.string.app_hour_unit2));
                    }
                    stringBuilder2.append(" ").append(min).append(" ").append(viewModel.getString(R.string.app_min_unit3)).append(viewModel.getString(R.string.app_ring));
                    reminderField.set(stringBuilder2.toString());
                }

                return;
            }
        }
    }



    /**
     * Bound to the row's delete action; it forwards the held reminder to the parent view model and
     * does nothing when the field is null.
     */
    public BindingCommand<Void> onClickDelete = new BindingCommand<>(() -> {

        if (reminderInfo != null) {
            viewModel.onClickDeleteReminder(reminderInfo);
        }

    });

    /**
     * Bound to a tap on the row; it forwards the held reminder to the parent view model, with the
     * same null check as delete.
     */
    public BindingCommand<Void> onClickItem = new BindingCommand<>(() -> {

        if (reminderInfo != null) {
            viewModel.onClickReminderItem(reminderInfo);
        }

    });

    // Seven repeat bits, highest bit first, as a string of "0" and "1"
    private String parseRepeat(byte param) {
        // Bit 6 becomes the first character and bit 0 the last, so flags 0x1F, which are bits 0 to
        // 4, give 0011111. Bit 7 is never read, and the sign-extending shift of a negative byte
        // does not change bits 0 to 6.
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 6; i >= 0; i--) {
            if (((param >> i) & 1) == 1) {
                stringBuilder.append("1");
            } else {
                stringBuilder.append("0");
            }
        }
        return stringBuilder.toString();
    }
}
