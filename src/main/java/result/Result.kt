package result

/** The answer of an activity started for a result: its result code. */
class Result(val resultCode: Int)
