package app.table;

/**
 * A ready to run task implementation of changing the profile and issuing a graph refresh.
 */
class ProfileRefreshTask implements Runnable{
    
    private final ProfileSwitcher owner;
    
    ProfileRefreshTask(ProfileSwitcher route) {
        this.owner = route;
    }

    @Override
    public void run() {
        // applyProfile throws IllegalArgumentException for an unregistered name, and owner.refresh
        // is then not reached.
        if (owner.pendingProfile != null) {
            owner.registry.applyProfile(owner.graph, owner.pendingProfile);
        }
        // Runs even when no profile is pending, or when applyProfile returned early because the
        // profile was already set.
        owner.refresh(owner.graph);
    }
};
