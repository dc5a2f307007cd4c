/*
 * Keeps the state of one goldfish plus tank-wide gauges, and advances them by calendar day. The
 * constructor reads record 1 of the "J2QiGoldFishDB" record store through loadState. tick then
 * compares today's date with lastUpdate and applies per-day changes through the clamping adjust
 * methods and clampAdd. saveState writes every field in the same order loadState reads them, so
 * the two methods must change together. The store is left closed between calls; resetGame instead
 * deletes it and writes fresh defaults.
 */
package MelreRen;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreNotOpenException;

/**
 * Holds the fish state and the day-based simulation; every field round-trips through records in
 * the "MelreRenDB" record store.
 */
public class GoldfishState {
  /**
   * Shared by every instance; tick draws one roll from it per call.
   */
  static Random random = new Random();
  
  /**
   * Null until loadState opens it. loadState closes it again, and that closed state is what sends
   * a later saveState down its reopen-and-overwrite path.
   */
  public RecordStore store        = null;
  public int sessions             = 0;
  public int highScore            = 0;
  public int mood                 = 0;
  public int savedFlags           = 0;
  public int daysAlive            = 0;
  /**
   * Epoch milliseconds of the last tick. daysBetween uses only its calendar date, so ticks on the
   * same day give zero days.
   */
  public long lastUpdate          = 0L;
  public int energy               = 0;
  public int stress               = 0;
  public int foodLevel            = 0;
  public int sickness             = 0;
  public int happiness            = 0;
  public int dirtLevel            = 0;
  public int cleanliness          = 0;
  public int oxygen               = 0;
  public int lastAction           = 0;
  public int hungerTimer          = 0;
  public int playTimer            = 0;
  public int dayStart             = 0;
  public int dayEnd               = 0;
  public int activity             = 0;
  public int stage                = 0;
  public int totalGrowth          = 0;
  public int bonusFlag            = 0;
  public int dirtyFlag            = 0;
  public int counter              = 0;
  public int ageTotal             = 0;
  public int stageDays            = 0;
  public int extraLives           = 0;
  public int spare1               = 0;
  public int spare2               = 0;
  public int spare3               = 0;
  public int spare4               = 0;
  /**
   * Sizes every per-fish array and bounds each slot loop in tick, loadState and saveState.
   * resetValues fills names and birthTimes only at index 0.
   */
  final int slotCount             = 1;
  public String[] names           = new String[slotCount];
  public int[] fishActive         = new int[slotCount];
  public long[] birthTimes        = new long[slotCount];
  public int[] daysOld            = new int[slotCount];
  public int[] health             = new int[slotCount];
  public int[] fullness           = new int[slotCount];
  public int[] vigor              = new int[slotCount];
  public int[] tiredness          = new int[slotCount];
  public int[] boredom            = new int[slotCount];

  /**
   * tick runs right after loading, so the stored state is brought up to today. Nothing here saves,
   * so the advance persists only when saveState is called.
   */
  public GoldfishState() {
    loadState();
    tick();
  }

  /**
   * resetValues must come first, because recreateStore serialises whatever the fields hold at that
   * moment.
   */
  public void resetGame() {
    resetValues();
    recreateStore();
  }

  /**
   * Sets lastUpdate to now, so a tick later the same day sees zero elapsed days and takes only the
   * same-day branch.
   */
  public void resetValues() {
    Date now = new Date();
    sessions        = 0;
    daysAlive       = 0;
    lastUpdate      = now.getTime();
    mood            = 0;
    activity        = 0;
    stage           = 0;
    totalGrowth     = 0;
    bonusFlag       = 0;
    dirtyFlag       = 0;
    counter         = 0;
    ageTotal        = 0;
    stageDays       = 0;

    for (int slot = 0; slot < slotCount; slot++) {
      fishActive[slot] = 0;
      daysOld[slot]    = 0;
      health[slot]     = 0;
      fullness[slot]   = 50;
      vigor[slot]      = 50;
      tiredness[slot]  = 0;
      boredom[slot]    = 0;
    }

    names[0]       = "Goldfish";
    birthTimes[0]  = now.getTime();
    fishActive[0]  = 1;
    energy         = 1500;
    stress         = 0;
    foodLevel      = 700;
    sickness       = 0;
    happiness      = 90;
    dirtLevel      = 100;
    cleanliness    = 600;
    oxygen         = 700;
    lastAction     = 3;
    extraLives     = 0;
    hungerTimer    = 30;
    playTimer      = 30;
    dayStart       = 9;
    dayEnd         = 21;
  }

  public void tick() {
    int hungerLoss = 0;
    int dirtLoss   = 0;
    int energyLoss = 0;
    int vigorLoss  = 0;
    Date now = new Date();
    int days = daysBetween(now, new Date(lastUpdate));

    // A grown fish (stage above 0) whose fullness is 2 or less moves to stage -1. No growth or
    // mood branch matches -1, and the stage > 0 blocks below are skipped from then on.
    if ((stage > 0) && (fullness[0] <= 2)) {
      stage = -1;
    }
    // Shifting right by one drops the sign bit, so the modulo gives 0..49 and the values 1 and 2
    // each have a 1 in 50 chance. Once set, bonusFlag and dirtyFlag stay 1 until resetValues.
    int roll = (random.nextInt() >>> 1) % 50;
    if (roll == 1) {
      bonusFlag = 1;
    } else if (roll == 2) {
      dirtyFlag = 1;
    }

    // The else-if chain allows at most one stage step per tick, and it is checked before this
    // tick's days are added to stageDays. stageDays grows only in the day-advance block, so
    // leaving stage 0 needs at least three counted days, stage 1 needs seven and stage 2 eleven.
    if ((stage == 0) && (stageDays > 2) && (energy >= 1000) && (sickness <= 0) && (happiness < 100) && (dirtLevel <= 1200)) {
      stage = 1;
      stageDays = 0;
      // From here on birthTimes[0] marks when the fish left stage 0, not the game start that
      // resetValues recorded.
      birthTimes[0] = now.getTime();
    } else if ((stage == 1) && (stageDays > 6) && (fullness[0] > 50) && (health[0] > 50) && (energy >= 1200) && (sickness <= 0) && (happiness < 100) && (dirtLevel <= 2000)) {
      stage = 2;
      stageDays = 0;
    } else if ((stage == 2) && (stageDays > 10) && (fullness[0] > 50) && (vigor[0] > 50) && (health[0] > 50) && (energy >= 1200) && (sickness <= 0) && (happiness <= 100) && (dirtLevel <= 2000)) {
      stage = 3;
      stageDays = 0;
    }

    // mood and activity come from stage alone; stage -1 leaves both at their previous values.
    if (stage == 0) {
      mood = 0;
      activity = 0;
    } else if (stage == 1) {
      mood = 0;
      activity = 2;
    } else if (stage == 2) {
      mood = 2;
      activity = 0;
    } else if (stage == 3) {
      mood = 2;
      activity = 2;
    }

    // Same-day ticks nudge each slot a little, e.g. vigor 50 becomes 52 and tiredness 0 becomes 3;
    // clampAdd keeps each value in 0..100.
    if (stage > 0 && days == 0) {
      for (int slot = 0; slot < slotCount; slot++) {
        fullness[slot] = clampAdd(fullness[slot], 1);
        vigor[slot]      = clampAdd(vigor[slot], 2);
        tiredness[slot]  = clampAdd(tiredness[slot], 3);
        boredom[slot]     = clampAdd(boredom[slot], 1);
      }
    }

    // days was computed above from the old lastUpdate, so overwriting it here does not change this
    // tick.
    lastUpdate = now.getTime();
    if (days > 0) {
      // daysAlive counts ticks that crossed a date, while ageTotal and stageDays add the real gap:
      // three days away gives daysAlive +1 and ageTotal +3.
      daysAlive += 1;
      ageTotal += days;
      stageDays += days;
      adjustEnergy(days * 11);
      stress = clampAdd(stress, days * 14);
      adjustFood(days * 6);
      // stress is at most 100 after the line above, so stress / 20 is 0..5. With days 1 and stress
      // 14, sickness rises by 1 - 0 = 1.
      sickness = clampAdd(sickness, days - (stress / 20));
      // With days 1, stress 14 and bonusFlag 0, happiness changes by 10 - 14 = -4.
      adjustHappiness((days * 10) + (-stress) + (bonusFlag * 30));
      // Uses hungerTimer before the decrement below. With days 1, stress 14, hungerTimer 30 and
      // bonusFlag 0, the change is 510 - 84 - 30 = 396.
      adjustDirtLevel((510 * days) - (stress * 6) - hungerTimer + (bonusFlag * 250));
      adjustCleanliness(days * 14);
      adjustOxygen(days * 8);
      lastAction = 3;
      // Both timers count down one per day and stop at 0 through clampAdd.
      hungerTimer = clampAdd(hungerTimer, -days);
      playTimer   = clampAdd(playTimer, -days);

      if (stage > 0) {
        for (int slot = 0; slot < slotCount; slot++) {
          daysOld[slot] += days;
          // Besides lowering health, each adjustHealth call raises fullness and vigor by 1, lowers
          // boredom by 1, and adds 4 happiness and 100 dirt.
          adjustHealth(slot, -days);

          // hungerLoss and dirtLoss are declared before the slot loop, so with more than one slot
          // they would accumulate across slots.
          if (sickness > 0) {
            hungerLoss += 5;
          }

          if (happiness > 50) {
            hungerLoss += 5;
          }

          // The adjustDirtLevel calls above leave dirtLevel at 100 or more here, so this test and
          // the dirtLoss test below each add 4 on every day advance.
          if (dirtLevel > 10) {
            hungerLoss += 4;
          }

          if (health[slot] < 2) {
            hungerLoss += 4;
          }

          // With days 1, sickness 0, happiness 40, health 30 and both flags 0, hungerLoss is 4 and
          // fullness drops by 5.
          fullness[slot] = clampAdd(fullness[slot], -((days + hungerLoss) + dirtyFlag + bonusFlag));

          if (dirtLevel > 0) {
            dirtLoss += 4;
          }

          // With days 1 and dirtLoss 4, vigor drops by 5 + 1 + 4 = 10.
          vigor[slot] = clampAdd(vigor[slot], -(5 + (days + dirtLoss)));

          tiredness[slot] = clampAdd(tiredness[slot], days);
          boredom[slot]    = clampAdd(boredom[slot], days);
        }
      }
    }
  }

  /**
   * Counts calendar dates, not 24-hour spans. From Dec 31 of 2023 to Jan 1 of 2024, the loop adds
   * 365, then 1 - 365 gives a total of 1. If prev is later than now the result is negative, and
   * tick then runs neither the same-day nor the day-advance block.
   */
  public int daysBetween(Date now, Date prev) {
    int days   = 0;
    Calendar nowCal = Calendar.getInstance();
    nowCal.setTime(now);
    Calendar prevCal = Calendar.getInstance();
    prevCal.setTime(prev);
    int y = prevCal.get(Calendar.YEAR);
    
    // Each year from prev's up to now's adds its length, the day of the year of its December 31.
    while (y < nowCal.get(Calendar.YEAR)) {
      days += dayOfYear(y, Calendar.DECEMBER, 31);
      y++;
    }

    days += dayOfYear(nowCal.get(Calendar.YEAR), nowCal.get(Calendar.MONTH), nowCal.get(Calendar.DAY_OF_MONTH))
        - dayOfYear(prevCal.get(Calendar.YEAR), prevCal.get(Calendar.MONTH), prevCal.get(Calendar.DAY_OF_MONTH));
    return days;
  } 

  /**
   * Day of the year, 1 on January 1st, for a month of 0..11; CLDC 1.1's Calendar has no
   * DAY_OF_YEAR.
   */
  public int dayOfYear(int year, int month, int day) {
    // Days before each month in a common year. A leap year adds one from March (month 2) on, so
    // 2024, month 2, day 1 gives 59 + 1 + 1 = 61.
    int[] daysBefore = {0, 31, 59, 90, 120, 151, 181, 212, 243, 273, 304, 334};
    boolean leap = (year % 4 == 0) && ((year % 100 != 0) || (year % 400 == 0));
    return daysBefore[month] + day + ((leap && (month > 1)) ? 1 : 0);
  }
  
  /**
   * Clamps to 0..100: clampAdd(98, 5) is 100 and clampAdd(3, -5) is 0.
   */
  public int clampAdd(int source, int add) {
    int result = source + add;
    if (result < 0) {
      return 0;
    } else if (result > 100) {
      result = 100;
    }
    return result;
  }

  /**
   * Keeps energy within 100..4500. The food, cleanliness and oxygen methods below clamp the same
   * way to 100..1400.
   */
  public void adjustEnergy(int stat) {
    energy += stat;
    if (energy < 100) {
      energy = 100;
    }
    if (energy > 4500) {
      energy = 4500;
    }
  } 

  public void adjustFood(int stat) {
    foodLevel += stat;
    if (foodLevel < 100) {
      foodLevel = 100;
    }
    if (foodLevel > 1400) {
      foodLevel = 1400;
    }
  } 

  public void adjustCleanliness(int stat) {
    cleanliness += stat;
    if (cleanliness < 100) {
      cleanliness = 100;
    }
    if (cleanliness > 1400) {
      cleanliness = 1400;
    }
  } 

  public void adjustOxygen(int stat) {
    oxygen += stat;
    if (oxygen < 100) {
      oxygen = 100;
    }
    if (oxygen > 1400) {
      oxygen = 1400;
    }
  }

  /**
   * Happiness has its own range of 0..999, so it can pass the 100 limits tested in tick's stage
   * conditions.
   */
  public void adjustHappiness(int stat) {
    happiness += stat;
    if (happiness < 0) {
      happiness = 0;
    }
    if (happiness > 999) {
      happiness = 999;
    }
  }

  /**
   * Any dirtLevel that passes through here ends at 100 or more, so it stays above the 0 and 10
   * thresholds tested in tick.
   */
  public void adjustDirtLevel(int stat) {
    dirtLevel += stat;
    if (dirtLevel < 100) {
      dirtLevel = 100;
    }
    if (dirtLevel > 10000) {
      dirtLevel = 10000;
    }
  }

  /**
   * Health is floored at 1, not 0, and a delta of 0 still applies the side effects below. Only
   * positive deltas count toward totalGrowth. Returns the clamped health.
   */
  public int adjustHealth(int slot, int delta) {
    int result = health[slot] + delta;
    if (result < 1) {
      result = 1;
    }
    if (result > 100) {
      result = 100;
    }
    health[slot] = result;
    fullness[slot] = clampAdd(fullness[slot], 1);
    vigor[slot] = clampAdd(vigor[slot], 1);
    boredom[slot] = clampAdd(boredom[slot], -1);
    if (delta > 0) {
      totalGrowth += delta;
    }
    adjustHappiness(4);
    adjustDirtLevel(100);
    return result;
  }

  /**
   * Lowers every tank gauge, each held at its floor, and records action 7; sickness -25 clamps at
   * 0. Nothing is saved here.
   */
  public void applyNeglect() {
    adjustEnergy(-42);
    stress = clampAdd(stress, -11);
    adjustFood(-7);
    sickness = clampAdd(sickness, -25);
    adjustHappiness(-34);
    adjustDirtLevel(-500);
    adjustCleanliness(-7);
    adjustOxygen(-4);
    lastAction = 7;
  }

  /**
   * Unlike applyNeglect, this raises food, cleanliness and oxygen while lowering energy,
   * happiness, dirt, stress and sickness, and it records action 8.
   */
  public void applyCare() {
    adjustEnergy(-35);
    stress = clampAdd(stress, -11);
    adjustFood(7);
    adjustCleanliness(7);
    adjustOxygen(4);
    sickness = clampAdd(sickness, -25);
    adjustHappiness(-25);
    adjustDirtLevel(-300);
    lastAction = 8;
  }

  // db load, save, recreate
  public void loadState() {
    // try to open RS
    try {
      // Opening with create set gives a first run an empty store. resetValues and saveState then
      // fill it, and saveState's addRecord on the still-open store makes record 1.
      store = RecordStore.openRecordStore("J2QiGoldFishDB", true);

      if (store.getNumRecords() < 1) {
        resetValues();
        saveState();
      }
    } catch (Exception e) {
      System.err.println(e.toString());
    }
    // try to read RS
    try {
      // Record IDs in a new store start at 1, so this is the record written at first run or by
      // recreateStore. If opening failed, store is null: this read and the close below both fail
      // into their catch blocks and the fields stay unchanged.
      byte[] buffer = store.getRecord(1);
      ByteArrayInputStream bis = new ByteArrayInputStream(buffer);
      DataInputStream dis = new DataInputStream(bis);

      // Reads must follow saveState's write order exactly; note that ageTotal, stageDays and
      // dirtyFlag come in that order, unlike their declaration order. A short record ends in an
      // exception, which leaves the fields read so far updated.
      sessions                = dis.readInt();
      highScore               = dis.readInt();
      mood                    = dis.readInt();
      savedFlags              = dis.readInt();
      daysAlive               = dis.readInt();
      lastUpdate              = dis.readLong();
      energy                  = dis.readInt();
      stress                  = dis.readInt();
      foodLevel               = dis.readInt();
      sickness                = dis.readInt();
      happiness               = dis.readInt();
      dirtLevel               = dis.readInt();
      cleanliness             = dis.readInt();
      oxygen                  = dis.readInt();
      lastAction              = dis.readInt();
      hungerTimer             = dis.readInt();
      playTimer               = dis.readInt();
      dayStart                = dis.readInt();
      dayEnd                  = dis.readInt();
      activity                = dis.readInt();
      stage                   = dis.readInt();
      totalGrowth             = dis.readInt();
      bonusFlag               = dis.readInt();
      ageTotal                = dis.readInt();
      stageDays               = dis.readInt();
      dirtyFlag               = dis.readInt();
      counter                 = dis.readInt();
      extraLives              = dis.readInt();
      spare1                  = dis.readInt();
      spare2                  = dis.readInt();
      spare3                  = dis.readInt();
      spare4                  = dis.readInt();

      for (int slot = 0; slot < slotCount; slot++) {
        names[slot]     = dis.readUTF();
        fishActive[slot] = dis.readInt();
        birthTimes[slot] = dis.readLong();
        daysOld[slot]    = dis.readInt();
        health[slot]     = dis.readInt();
        fullness[slot]   = dis.readInt();
        vigor[slot]      = dis.readInt();
        tiredness[slot]  = dis.readInt();
        boredom[slot]      = dis.readInt();
      }

      bis.close();
      dis.close();
    } catch (Exception e) {
      System.err.println("KO_READBuild:" + e.toString());
    }
    
    //try to close RS
    try { 
        store.closeRecordStore();
    } catch(Exception e) { 
        System.err.println(e.toString());
    }

  } //End LoadState

  /**
   * Serialises all fields into one buffer and appends it as a new record with addRecord to the
   * open, empty store of loadState and recreateStore; once loadState has closed it, record 1 is
   * overwritten instead.
   */
  public void saveState() {
    byte[] buffer = null;
    try {
      ByteArrayOutputStream bos = new ByteArrayOutputStream();
      DataOutputStream dos = new DataOutputStream(bos);

      // The write order is the record format, so any field added here must be read at the same
      // position in loadState.
      dos.writeInt(sessions);
      dos.writeInt(highScore);
      dos.writeInt(mood);
      dos.writeInt(savedFlags);
      dos.writeInt(daysAlive);
      dos.writeLong(lastUpdate);
      dos.writeInt(energy);
      dos.writeInt(stress);
      dos.writeInt(foodLevel);
      dos.writeInt(sickness);
      dos.writeInt(happiness);
      dos.writeInt(dirtLevel);
      dos.writeInt(cleanliness);
      dos.writeInt(oxygen);
      dos.writeInt(lastAction);
      dos.writeInt(hungerTimer);
      dos.writeInt(playTimer);
      dos.writeInt(dayStart);
      dos.writeInt(dayEnd);
      dos.writeInt(activity);
      dos.writeInt(stage);
      dos.writeInt(totalGrowth);
      dos.writeInt(bonusFlag);
      dos.writeInt(ageTotal);
      dos.writeInt(stageDays);
      dos.writeInt(dirtyFlag);
      dos.writeInt(counter);
      dos.writeInt(extraLives);
      dos.writeInt(spare1);
      dos.writeInt(spare2);
      dos.writeInt(spare3);
      dos.writeInt(spare4);

      for (int i = 0; i < slotCount; i++) {
        dos.writeUTF(names[i]);
        dos.writeInt(fishActive[i]);
        dos.writeLong(birthTimes[i]);
        dos.writeInt(daysOld[i]);
        dos.writeInt(health[i]);
        dos.writeInt(fullness[i]);
        dos.writeInt(vigor[i]);
        dos.writeInt(tiredness[i]);
        dos.writeInt(boredom[i]);
      }

      // If building fails, buffer stays null and the write step below fails into its generic catch
      // with nothing stored.
      buffer = bos.toByteArray();
      bos.close();
      dos.close();
    } catch (Exception e) {
      System.err.println("KO_WR_PRE_Build:" + e.toString());
    }

    // try to write RS
    try { 
        store.addRecord(buffer,0,buffer.length);
    } catch(RecordStoreNotOpenException e) { 
        // loadState closed the store after reading record 1: the store is reopened and record 1
        // overwritten, so the next load reads this save.
        try { 
            store = RecordStore.openRecordStore("J2QiGoldFishDB", true);
            store.setRecord(1,buffer,0,buffer.length);
            store.closeRecordStore();
        } catch(Exception e2) { 
            System.err.println("KO_WRITE:" + e2.toString());
        }
    } catch(Exception e) { 
        System.err.println("KO_WRITE:" + e.toString());
    } // End WR
  } //End saveState()

  /**
   * A failed delete, e.g. when no store exists yet, is only logged. The reopened store is open
   * during saveState, so the fresh values are added as record 1. It is then closed, so later saves
   * take the overwrite path.
   */
  public void recreateStore() {
    // try to delete RS
    try { 
      RecordStore.deleteRecordStore("J2QiGoldFishDB");
    } catch(Exception e) { 
      System.err.println("KO_DELRS:" + e.toString());
    }
    
    // try to re-open RS
    try { 
      store = RecordStore.openRecordStore("J2QiGoldFishDB", true);
    } catch(Exception e) { 
      System.err.println(e.toString());
    }
    
    // try to save from scratch
    saveState();
      
    //try to close RS
    try { 
      store.closeRecordStore();
    } catch(Exception e) { 
      System.err.println(e.toString());
    }
  }
}
