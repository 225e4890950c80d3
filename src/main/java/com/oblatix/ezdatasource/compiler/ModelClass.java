/*
 * Generates the source of a Dao class for one model type during annotation processing. The
 * constructor reads the model's non-static fields that lack Ignore, notes the key field marked by
 * the chosen Type's key annotation, and links each field to a getter and a setter found by name
 * and signature. brewJava then writes the package, the imports from emitImport, a constructor, and
 * a newModelHolder() whose ModelHolder registers one ModelField per field and copies models field
 * by field. tabCount is shared indentation state that the emit methods raise and lower in pairs.
 */
package com.oblatix.ezdatasource.compiler;

import com.oblatix.ezdatasource.compiler.annotations.ModelKey;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.annotation.processing.ProcessingEnvironment;
import javax.lang.model.element.Element;
import javax.lang.model.element.ElementKind;
import javax.lang.model.element.ExecutableElement;
import javax.lang.model.element.Modifier;
import javax.lang.model.element.TypeElement;
import javax.lang.model.type.NoType;
import javax.lang.model.util.Elements;
import javax.lang.model.util.Types;

import unnamed.Ignore;
import unnamed.PrimaryKey;

class ModelClass {
    static final String TAB = "    ";
    private ProcessingEnvironment processingEnv;
    private Types typeUtils;
    private Elements elementUtils;
    ProcessClass modelClass;
    /**
     * Kept in declaration order, which becomes the order of fields in the generated holder and
     * copy(); emitImport may remove entries.
     */
    private List<Field> modelFields = new ArrayList<>();
    String packageName;
    String modelDaoClassName;
    /**
     * If several fields carry the key annotation, the last one scanned wins; when none does, the
     * generated key type is Void.
     */
    private Field keyField;
    /**
     * Indentation depth in TAB units; it starts at 0 and each emitter restores it, so brewJava
     * lays out the same way when called again.
     */
    int tabCount;
    Type type;

    ModelClass(ProcessingEnvironment processingEnv, TypeElement element, Type type) {
        this.type = type;
        this.processingEnv = processingEnv;
        this.typeUtils = processingEnv.getTypeUtils();
        this.elementUtils = processingEnv.getElementUtils();
        this.modelClass = new ProcessClass(processingEnv, element.asType(), true);
        this.packageName = modelClass.packageName;
        modelDaoClassName = modelClass.className(false, false) + "Dao";
        for (Element member : modelClass.typeElement.getEnclosedElements()) {
            if (member.getKind() == ElementKind.FIELD) {
                // Static fields and Ignore-annotated fields never become model fields, so they get
                // no ModelField, copy line or import.
                if (member.getAnnotation(Ignore.class) != null || member.getModifiers().contains(Modifier.STATIC)) {
                    continue;
                }
                Field field = new Field(member.getSimpleName().toString(), new ProcessClass(processingEnv, member.asType(), false),
                        member.getAnnotation(type.keyAnnotation) != null);
                // Private fields are reached through the matched getter and setter in generated
                // code; other fields are read and assigned directly.
                field.isPrivate = member.getModifiers().contains(Modifier.PRIVATE);
                if (member.getAnnotation(type.keyAnnotation) != null) {
                    keyField = field;
                }
                modelFields.add(field);
            }
            if (member.getKind() == ElementKind.METHOD) {
                ExecutableElement method = (ExecutableElement) member;
                String methodName = method.getSimpleName().toString();
                // Only fields collected earlier in getEnclosedElements order are candidates, and
                // the first field whose name matches takes the method.
                for (Field field : modelFields) {
                    // A getter must take no arguments and return exactly the field's type; for an
                    // int field count, getCount(), isCount() and count() all qualify.
                    if (method.getParameters().size() <= 0 && typeUtils.isSameType(method.getReturnType(), field.clazz.typeMirror)) {
                        if (methodName.equals("get" + toUpperCaseFirst(field.name))) {
                            field.getter = methodName;
                            break;
                        } else if (methodName.equals("is" + toUpperCaseFirst(field.name))) {
                            field.getter = methodName;
                            break;
                        } else if (methodName.equals(field.name)) {
                            field.getter = methodName;
                            break;
                        }
                    }
                }
            }
            if (member.getKind() == ElementKind.METHOD) {
                ExecutableElement method = (ExecutableElement) member;
                String methodName = method.getSimpleName().toString();
                for (Field field : modelFields) {
                    // void is modelled as NoType, so this accepts one-argument methods returning
                    // void; the parameter's type is not compared with the field's.
                    if (method.getParameters().size() == 1 && method.getReturnType() instanceof NoType) {
                        if (methodName.equals("set" + toUpperCaseFirst(field.name))) {
                            field.setter = methodName;
                            break;
                        } else if (field.name.startsWith("is") && methodName.equals("set" +
                                field.name.replaceFirst("is", ""))) {
                            field.setter = methodName;
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Fully qualified name of the generated class, e.g. package com.example with Dao name UserDao
     * gives com.example.UserDao.
     */
    String getModelDaoClassName() {
        return packageName + "." + modelDaoClassName;
    }

    String emitImport() {
        StringBuilder code = new StringBuilder();

        // The set drops duplicate import lines, and its iteration order is unspecified, so the
        // order of the emitted imports is not fixed.
        Set<String> imports = new HashSet<>();
        imports.add("com.oblatix.ezdatasource.db.model.ModelField");
        imports.add("com.oblatix.ezdatasource.db.model.ModelHolder");
        imports.add("com.oblatix.ezdatasource.db." + type.daoName);
        imports.add("com.oblatix.ezdatasource.db.DbSession");
        List<ProcessClass> classesToImport = new ArrayList<>();
        if(modelClass != null) classesToImport.addAll(modelClass.getAllClass());
        for (Iterator<Field> iterator = modelFields.iterator(); iterator.hasNext(); ) {
            Field field = iterator.next();
            // Private fields lacking a getter or a setter are dropped here, so emitImport must run
            // before the field loops in brewJava.
            if (field.isPrivate && (field.getter == null || field.setter == null)) {
                iterator.remove();
            } else {
                classesToImport.addAll(field.clazz.getAllClass());
            }
        }
        for (ProcessClass processClass : classesToImport) {
            // Types in the model's own package or in java.lang need no import, and a type with a
            // null package is skipped.
            if (processClass.packageName != null && !processClass.packageName.equals(packageName) && !processClass.packageName.equals("java.lang")) {
                imports.add(processClass.importString());
            }
        }

        for (String imp : imports) {
            // The import string of an array type ends in [], which is cut, so com.example.Tag[]
            // imports com.example.Tag.
            if(imp.endsWith("[]")) imp = imp.substring(0, imp.length() - 2); //exclude array
            code.append("import ");
            code.append(imp);
            code.append(";\n");
        }

        return code.toString();
    }

    /**
     * Returns an anonymous ModelField subclass as source text; its first line has no indent
     * because the caller writes it after "field = ", and its closing brace sits at the caller's
     * current depth.
     */
    String emitModelField(Field field) {
        StringBuilder code = new StringBuilder();
        code.append("new ModelField<");
        code.append(modelClass.className(false, true));
        code.append(", ");
        code.append(field.clazz.className(true, true));
        code.append(">(\"");
        code.append(field.name);
        code.append("\") {\n");//new ModelField{

        tabCount++;
        setTab(code).append("@Override\n");
        setTab(code).append("public ").append(field.clazz.className(true, true)).append(" getFieldValue(").append(modelClass.className(false, true)).append(" model) {\n");
        tabCount++;
        // A private field name with getter getName gives "return model.getName();", while a
        // non-private one gives "return model.name;".
        setTab(code).append("return model.").append(field.isPrivate ? field.getter + "()" : field.name).append(";\n");
        tabCount--;
        setTab(code).append("}\n\n");
        setTab(code).append("@Override\n");
        setTab(code).append("public void setFieldValue(").append(modelClass.className(false, true)).append(" model, ").append(field.clazz.className(true, true)).append(" value) {\n"); //setFieldValue
        tabCount++;
        setTab(code).append("model.").append(field.isPrivate ? (field.setter + "(value)") : (field.name + " = value")).append(";\n");
        tabCount--;
        setTab(code).append("}\n");//setFieldValue end
        tabCount--;

        setTab(code).append("}");//new ModelField end
        return code.toString();
    }

    /**
     * The generic arguments of the base Dao are the model type and the key field's type, or Void
     * when no key field was found.
     */
    String brewJava() {
        StringBuilder code = new StringBuilder();

        code.append("package "); //package
        code.append(packageName);
        code.append(";\n\n");

        code.append(emitImport());
        code.append('\n');

        code.append("public class ");
        code.append(modelDaoClassName);
        code.append(" extends ");
        code.append(type.daoName);
        code.append("<");
        code.append(modelClass.className(false, true));
        code.append(", ");
        code.append(keyField == null ? "Void" : keyField.clazz.className(true, true));
        code.append("> {\n\n");

        tabCount++;
        // Both Type constants define a session name, so with them the constructor takes a
        // DbSession and passes it to super along with the model's class literal.
        setTab(code).append("public ").append(modelDaoClassName).append("(").append(type.sessionName == null ? "" : "DbSession session").append(") {\n");
        tabCount++;
        setTab(code).append("super(").append(modelClass.className(false, false)).append(".class").append(type.sessionName == null ? "" : ", session").append(");\n");
        tabCount--;
        setTab(code).append("}\n\n");

        setTab(code).append("@Override\n");
        setTab(code).append("protected ModelHolder<").append(modelClass.className(false, true)).append(", ")
                .append(keyField == null ? "Void" : keyField.clazz.className(true, true))
                .append("> newModelHolder() {\n");
        tabCount++;
        setTab(code).append("return new ModelHolder<").append(modelClass.className(false, true)).append(", ")
                .append(keyField == null ? "Void" : keyField.clazz.className(true, true))
                .append(">() {\n");
        tabCount++;
        {
            setTab(code).append("{\n");
            tabCount++;
            // One local variable is reused for each ModelField while it is put into the holder's
            // fields map under its field name.
            setTab(code).append("ModelField<").append(modelClass.className(false, true)).append(", ?> field;\n");
            for(Field field : modelFields) {
                setTab(code).append("field = ").append(emitModelField(field)).append(";\n");
                setTab(code).append("fields.put(field.getFieldName(), field);\n");
                // The cast narrows the wildcard-typed field to the key type so it can be stored as
                // the holder's keyField.
                if(field.isKey) {
                    setTab(code).append("keyField = (ModelField<").append(modelClass.className(false, true)).append(", ").append(field.clazz.className(true, true)).append(">) field;\n");
                }
            }
            tabCount--;
            setTab(code).append("}\n\n");
            setTab(code).append("@Override\n");
            // The generated copy() needs a no-argument constructor on the model and assigns each
            // field value across, so objects that fields refer to are shared by both models.
            setTab(code).append("public ").append(modelClass.className(false, true)).append(" copy(").append(modelClass.className(false, true)).append(" model) {\n"); //copy
            tabCount++;
            setTab(code).append(modelClass.className(false, true)).append(" newModel = new ").append(modelClass.className(false, true)).append("();\n");
            for(Field field : modelFields) {
                String getValueCode = new StringBuilder().append("model.").append(field.isPrivate ? (field.getter + "()") : field.name).toString();
                setTab(code)
                        .append("newModel.")
                        .append(field.isPrivate ? (field.setter + "(" + getValueCode + ")") : (field.name + " = " + getValueCode))
                        .append(";\n");

            }
            setTab(code).append("return newModel;\n");
            tabCount--;
            setTab(code).append("}\n");//copy end
            tabCount--;
            // Closes the anonymous ModelHolder together with its return statement, hence the
            // semicolon.
            setTab(code).append("};\n");
            tabCount--;
        }
        // Closes newModelHolder() at class-body depth.
        setTab(code).append("}\n\n");

        // Back to depth 0, matching the six increments above, before the class's closing brace.
        tabCount--;

        code.append('}');
        code.append('\n');
        return code.toString();
    }



    /**
     * Appends tabCount copies of TAB and returns the same builder, so callers can chain appends.
     */
    StringBuilder setTab(StringBuilder code) {
        for(int i = 0; i < tabCount; i++) {
            code.append(TAB);
        }
        return code;
    }

    /**
     * Per-field data gathered by the constructor; getter and setter stay null when no matching
     * method was found.
     */
    class Field {
        String name;
        ProcessClass clazz;
        boolean isKey;
        boolean isPrivate;
        String getter;
        String setter;
        Field(String name, ProcessClass clazz, boolean isKey) {
            this.name = name;
            this.isKey = isKey;
            this.clazz = clazz;
        }
    }

    /**
     * Picks the Dao base class, the session class name and the annotation that marks the key
     * field.
     */
    enum Type {
        REALM("RealmDao", "RealmSession", PrimaryKey.class),
        CACHE_ONLY("CacheDao", "CacheSession", ModelKey.class);

        String daoName;
        String sessionName;
        Class keyAnnotation;
        Type(String daoName, String sessionName, Class keyAnnotation) {
            this.daoName = daoName;
            this.sessionName = sessionName;
            this.keyAnnotation = keyAnnotation;
        }
    }

    /**
     * Needs a non-empty name; only ASCII a to z are raised, by subtracting 32, so count becomes
     * Count while any other first character is kept as is.
     */
    String toUpperCaseFirst(String name) {
        char[] chars = name.toCharArray();
        if(chars[0] >= 'a' && chars[0] <= 'z') {
            chars[0] -= 32; // ASCII lowercase to uppercase
        }
        return new String(chars);
    }
}
