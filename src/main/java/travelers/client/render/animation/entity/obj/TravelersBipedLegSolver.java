/*
 * Builds a two-legged solver from one leg template mirrored across the side axis: the left leg
 * uses +side and the right leg -side, with equal forward and range.
 */
package travelers.client.render.animation.entity.obj;

public class TravelersBipedLegSolver extends TravelersLegSolver {
	public final TravelersLegSolver.Leg left;
	public final TravelersLegSolver.Leg right;

	public TravelersBipedLegSolver(float forward, float side, float range) {
		super(new TravelersLegSolver.Leg(forward, side, range), new TravelersLegSolver.Leg(forward, -side, range));

		this.left = legs[0];
		this.right = legs[1];
	}
}
