/*
 * Holds one entity's client animation state: named bone states, a chain buffer that reads the
 * canFace and phyisicsEnabled flags through a back reference to this object, an optional leg
 * solver, and the animator the renderer last assigned.
 */
package travelers.client.render.animation.entity;

import java.util.HashMap;
import java.util.Map;

import mod.azure.azurelib.common.api.client.helper.ClientUtils;
import mod.azure.azurelib.rewrite.animation.impl.AzEntityAnimator;

import travelers.client.render.animation.entity.obj.TravelersBoneState;
import travelers.client.render.animation.entity.obj.TravelersChainBuffer;
import travelers.client.render.animation.entity.obj.TravelersLegSolver;
import travelers.server.animal.entity.SmartAnimalBase;

public class TravelersAnimationData {

    public final TravelersChainBuffer chainBuffer;
    public final TravelersLegSolver legSolver;
    public final Map<String, TravelersBoneState> boneMap = new HashMap<>();

    public boolean canFace = true;
    public boolean phyisicsEnabled = true;

    public AzEntityAnimator<SmartAnimalBase> animator;

    public TravelersAnimationData() {
        this.chainBuffer = new TravelersChainBuffer(this);
        this.legSolver = createLegSolver();
    }

    /**
     * Subclasses override this to supply a solver, and the default null makes tick skip leg
     * solving. It runs inside the constructor, so an override executes before any subclass field
     * initialisers.
     */
    protected TravelersLegSolver createLegSolver() {
        return null;
    }

    public void tick(SmartAnimalBase base) {
        if (legSolver != null) {
            legSolver.update(base, base.getScale());
        }
        updateAnimatorStatus(animator, base);
    }

    private void updateAnimatorStatus(AzEntityAnimator<SmartAnimalBase> animator, SmartAnimalBase base) {
        if (animator != null) {
            ClientUtils.getCurrentAnimationController(base, "root");
        }
    }

}
