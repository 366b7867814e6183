// Stand-in for the school's server: a test stand-in, not the real server. A class's weekly timetable.
package stub.server;

import java.util.ArrayList;
import java.util.List;

/**
 * The weekly timetable of one class (Data.timetables, seeded from the data file): how many lessons
 * the morning, the afternoon and the night have, and the lessons of a week. Every week repeats the
 * same lessons; a lesson's remark (ScheduleCourse/addRemark) is kept on the lesson.
 */
public class ClassTimetable {

	public String classId;
	public int morning;
	public int afternoon;
	public int night;
	public List<Lesson> lessons = new ArrayList<>();

	/** One lesson of the week. */
	public static class Lesson {
		/** Numeric, unique over every class's timetable (the app sends it back as an int). */
		public String id;
		/** 1 Monday ... 7 Sunday. */
		public int day;
		/** "Morning", "Afternoon" or "Night". */
		public String period;
		/** 1-based place within the period. */
		public int seq;
		public String courseId;
		public String remark;
	}
}
