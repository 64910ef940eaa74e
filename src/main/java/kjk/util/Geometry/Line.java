package kjk.util.Geometry;

/**
 * An immutable line segment between two points.
 */
public class Line {
	private final Point start;
	private final Point end;

	public Line (Point start, Point end) {
		this.start = start;
		this.end = end;
	}

	public Point getStart () {
		return start;
	}

	public Point getEnd () {
		return end;
	}
}
