// Stand-in for NeoForge's AttachmentInternals (only what this mod calls).
package net.neoforged.neoforge.attachment;

public final class AttachmentInternals {
    private AttachmentInternals() {
    }

    // After a death only copyOnDeath values move; otherwise every serializable one.
    // The values are handed over, not cloned: the old entity is removed right before.
    public static void copyEntityAttachments(AttachmentHolder from, AttachmentHolder to, boolean isDeath) {
        from.attachments.forEach((type, value) -> {
            if (type.codec != null && (!isDeath || type.copyOnDeath)) to.attachments.put(type, value);
        });
    }
}
