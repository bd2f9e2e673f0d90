/*
 * A four-leg solver whose back and front pairs each share one forward offset and use mirrored side
 * offsets.
 */
package travelers.client.render.animation.entity.obj;

public class TravelersQuadrupedLegSolver extends TravelersLegSolver {

    /**
     * Field initializers run after super, so legs is already filled. Indices 0 to 3 follow the
     * order of the super call.
     */
    public final Leg backLeft = this.legs[0];
    public final Leg backRight = this.legs[1];
    public final Leg frontLeft = this.legs[2];
    public final Leg frontRight = this.legs[3];

    public TravelersQuadrupedLegSolver(float forwardCenter, float forward, float backwardCenter,
                                       float backward, float side, float frontRange, float backRange) {
        super(new Leg(backwardCenter + backward, side, backRange),
        new Leg(backwardCenter + backward, -side, backRange),
        new Leg(forwardCenter + forward, side, frontRange),
        new Leg(forwardCenter + forward, -side, frontRange));
    }

}
