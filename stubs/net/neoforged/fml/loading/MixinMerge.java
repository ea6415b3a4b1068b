// Stand-in for the mixin runtime: merges each mixin's interfaces and own members into its target (injectors are not applied).
package net.neoforged.fml.loading;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.lang.invoke.MethodHandles;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Stream;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;
import org.objectweb.asm.commons.ClassRemapper;
import org.objectweb.asm.commons.SimpleRemapper;
import org.objectweb.asm.tree.AbstractInsnNode;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.FieldNode;
import org.objectweb.asm.tree.InsnList;
import org.objectweb.asm.tree.JumpInsnNode;
import org.objectweb.asm.tree.LabelNode;
import org.objectweb.asm.tree.LineNumberNode;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;

public final class MixinMerge {
    private static final String SHADOW = "Lorg/spongepowered/asm/mixin/Shadow;";
    private static final Set<String> NOT_MERGED = Set.of(SHADOW, "Lorg/spongepowered/asm/mixin/Overwrite;",
            "Lorg/spongepowered/asm/mixin/injection/Inject;", "Lorg/spongepowered/asm/mixin/injection/ModifyVariable;",
            "Lorg/spongepowered/asm/mixin/injection/Redirect;", "Lorg/spongepowered/asm/mixin/injection/ModifyArg;",
            "Lorg/spongepowered/asm/mixin/injection/ModifyConstant;", "Lorg/spongepowered/asm/mixin/gen/Accessor;",
            "Lorg/spongepowered/asm/mixin/gen/Invoker;", "Lcom/llamalad7/mixinextras/injector/ModifyReturnValue;",
            "Lcom/llamalad7/mixinextras/injector/wrapoperation/WrapOperation;");
    private static final ClassLoader LOADER = MixinMerge.class.getClassLoader();
    private static boolean applied;

    private MixinMerge() {
    }

    // Must run before any target class (Entity, the mistloggable blocks) is loaded; later calls do nothing.
    public static synchronized void apply() {
        if (applied) return;
        applied = true;
        JsonObject config = JsonParser.parseString(new String(bytes("drararia.mixins.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        String pkg = config.get("package").getAsString().replace('.', '/') + "/";
        Map<String, ClassNode> targets = new LinkedHashMap<>();
        for (String list : List.of("mixins", "client")) {
            for (JsonElement entry : config.has(list) ? config.getAsJsonArray(list) : new JsonArray()) {
                ClassNode mixin = read(pkg + entry.getAsString().replace('.', '/'));
                // A mixin class that declares no interface is skipped entirely, as is an interface
                // mixin, whereas the Mixin library applies every mixin listed in the config.
                if (mixin.interfaces.isEmpty() || (mixin.access & Opcodes.ACC_INTERFACE) != 0) continue;
                for (String target : targetsOf(mixin)) {
                    merge(mixin, targets.computeIfAbsent(target, MixinMerge::read));
                }
            }
        }
        // Supertypes first, so defining a subclass never loads an unmerged superclass.
        targets.values().stream().sorted(Comparator.comparingInt(t -> superChain(t.name).size()))
                .forEach(t -> define(t, targets.keySet()));
    }

    private static List<String> targetsOf(ClassNode mixin) {
        List<String> names = new ArrayList<>();
        for (AnnotationNode ann : annotations(mixin.visibleAnnotations, mixin.invisibleAnnotations)) {
            if (!ann.desc.equals("Lorg/spongepowered/asm/mixin/Mixin;")) continue;
            for (int i = 0; i < ann.values.size(); i += 2) {
                if (!(ann.values.get(i + 1) instanceof List<?> values)) continue;
                for (Object value : values) {
                    if (value instanceof Type type) names.add(type.getInternalName());
                    if (value instanceof String name && ann.values.get(i).equals("targets")) names.add(name.replace('.', '/'));
                }
            }
        }
        return names;
    }

    private static void merge(ClassNode original, ClassNode target) {
        ClassNode mixin = new ClassNode();
        original.accept(new ClassRemapper(mixin, new SimpleRemapper(original.name, target.name)));
        mixin.interfaces.stream().filter(i -> !target.interfaces.contains(i)).forEach(target.interfaces::add);
        for (FieldNode field : mixin.fields) {
            if (annotations(field.visibleAnnotations, field.invisibleAnnotations).stream().noneMatch(a -> a.desc.equals(SHADOW))) {
                target.fields.add(field);
            } else if (target.fields.stream().noneMatch(f -> f.name.equals(field.name) && f.desc.equals(field.desc))) {
                throw new IllegalStateException("@Shadow field " + field.name + " of " + original.name + " is missing in " + target.name);
            }
        }
        for (MethodNode method : mixin.methods) {
            if (method.name.equals("<clinit>")) throw new IllegalStateException(original.name + " has a static initialiser: not supported");
            if (method.name.equals("<init>")) {
                addInitialisers(method, mixin.superName, target);
            } else if ((method.access & Opcodes.ACC_ABSTRACT) == 0 && annotations(method.visibleAnnotations,
                    method.invisibleAnnotations).stream().noneMatch(a -> NOT_MERGED.contains(a.desc))) {
                target.methods.removeIf(m -> m.name.equals(method.name) && m.desc.equals(method.desc));
                target.methods.add(method);
            }
        }
    }

    // The mixin's field initialisers (its constructor after super()) go after super() in each target constructor.
    private static void addInitialisers(MethodNode init, String mixinSuper, ClassNode target) {
        InsnList body = new InsnList();
        boolean afterSuper = false;
        for (AbstractInsnNode insn : init.instructions) {
            if (!afterSuper) {
                afterSuper = insn instanceof MethodInsnNode call && call.name.equals("<init>") && call.owner.equals(mixinSuper);
            } else if (insn instanceof JumpInsnNode || insn.getOpcode() == Opcodes.TABLESWITCH || insn.getOpcode() == Opcodes.LOOKUPSWITCH) {
                throw new IllegalStateException("Branching field initialiser in the mixin for " + target.name + ": not supported");
            } else if (insn.getOpcode() == Opcodes.RETURN) {
                break;
            } else if (!(insn instanceof LabelNode || insn instanceof LineNumberNode) && insn.getOpcode() >= 0) {
                body.add(insn.clone(Map.of()));
            }
        }
        if (body.size() == 0) return;
        for (MethodNode ctor : target.methods) {
            if (!ctor.name.equals("<init>")) continue;
            for (AbstractInsnNode insn : ctor.instructions) {
                if (insn instanceof MethodInsnNode call && call.name.equals("<init>") && call.owner.equals(target.superName)) {
                    InsnList copy = new InsnList();
                    body.forEach(i -> copy.add(i.clone(Map.of())));
                    ctor.instructions.insert(insn, copy);
                    ctor.maxStack = Math.max(ctor.maxStack, init.maxStack);
                    break;
                }
            }
        }
    }

    // Defined through a Lookup on a class of the same package that is neither a target nor a subclass of one.
    private static void define(ClassNode target, Set<String> targets) {
        ClassWriter writer = new ClassWriter(0);
        target.accept(writer);
        String pkg = target.name.substring(0, target.name.lastIndexOf('/') + 1);
        ClassReader reader = new ClassReader(bytes(target.name + ".class"));
        char[] buffer = new char[reader.getMaxStringLength()];
        for (int i = 1; i < reader.getItemCount(); i++) {
            int at = reader.getItem(i);
            if (at == 0 || reader.readByte(at - 1) != 7) continue;
            String name = reader.readUTF8(at, buffer);
            if (!name.startsWith(pkg) || name.indexOf('/', pkg.length()) >= 0 || targets.contains(name)
                    || LOADER.getResource(name + ".class") == null || superChain(name).stream().anyMatch(targets::contains)) {
                continue;
            }
            try {
                Class<?> anchor = Class.forName(name.replace('/', '.'), false, LOADER);
                MethodHandles.privateLookupIn(anchor, MethodHandles.lookup()).defineClass(writer.toByteArray());
                return;
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            } catch (LinkageError e) {
                throw new IllegalStateException("Cannot define the merged " + target.name
                        + " (if it was already loaded, MixinMerge.apply() ran too late)", e);
            }
        }
        throw new IllegalStateException("No class of " + pkg + " to define the merged " + target.name + " next to");
    }

    private static List<String> superChain(String name) {
        List<String> chain = new ArrayList<>();
        for (String s = name; s != null && !s.startsWith("java/") && LOADER.getResource(s + ".class") != null; s = new ClassReader(bytes(s + ".class")).getSuperName()) {
            chain.add(s);
        }
        return chain;
    }

    private static List<AnnotationNode> annotations(List<AnnotationNode> visible, List<AnnotationNode> invisible) {
        return Stream.of(visible, invisible).filter(Objects::nonNull).flatMap(List::stream).toList();
    }

    private static ClassNode read(String internalName) {
        ClassNode node = new ClassNode();
        new ClassReader(bytes(internalName + ".class")).accept(node, 0);
        return node;
    }

    private static byte[] bytes(String resource) {
        try (InputStream in = LOADER.getResourceAsStream(resource)) {
            if (in == null) throw new IllegalStateException("Not on the classpath: " + resource);
            return in.readAllBytes();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
