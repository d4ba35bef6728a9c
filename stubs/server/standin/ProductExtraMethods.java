package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;

/**
 * The rest of a product's data: ITF-14 case barcodes ("ITF14s": ITF14, Qty), problems flagged on it
 * ("productProblems") and the client's flag types ("flagTypes"), shadow SKUs ("Shadows"), replacement
 * SKUs ("Replacements"), images ("Images"), custom columns ("CustomColumns": name -> value, of the
 * client's "customColumns"), and dimensions set as a whole.
 */
class ProductExtraMethods {

    private static final String[] ID = {"ProductID", "Sku", "SKU", "ProductIdentifier"};

    private final SoapMethods m;
    private final Warehouse w;

    ProductExtraMethods(SoapMethods m) {
        this.m = m;
        this.w = m.warehouse;
        // ITF-14.
        m.on("ProductITF14_GetList", r -> {
            JsonObject p = m.product(r, ID);
            List<Soap.X> list = new ArrayList<>();
            for (JsonElement e : SoapMethods.arr(p, "ITF14s")) {
                JsonObject i = e.getAsJsonObject();
                list.add(new Soap.X("ProductITF14").put("ITF14", SoapMethods.s(i, "ITF14")).put("ProductID", SoapMethods.s(p, "ProductID")).put("Qty", SoapMethods.i(i, "Qty")));
            }
            return list;
        });
        m.on("ProductITF14_Create", r -> {
            JsonObject p = m.product(r, ID);
            String code = SoapMethods.arg(r, "ITF14", "Barcode");
            if (!code.matches("\\d{14}")) throw new Soap.Fault("System.Exception: [BEGIN-ERROR]An ITF-14 has 14 digits.[END-ERROR]");
            for (JsonElement e : w.list("products")) {
                for (JsonElement i : SoapMethods.arr(e.getAsJsonObject(), "ITF14s")) {
                    if (SoapMethods.s(i.getAsJsonObject(), "ITF14").equals(code)) throw new Soap.Fault("System.Exception: [BEGIN-ERROR]ITF-14 " + code + " is already used.[END-ERROR]");
                }
            }
            JsonObject i = new JsonObject();
            i.addProperty("ITF14", code);
            i.addProperty("Qty", Math.max(1, SoapMethods.intArg(r, 1, "Qty")));
            SoapMethods.arr(p, "ITF14s").add(i);
            return true;
        });
        m.on("ProductITF14_UpdateQty", r -> {
            JsonObject i = itf(m.product(r, ID), SoapMethods.arg(r, "ITF14", "Barcode"));
            int qty = SoapMethods.intArg(r, 0, "Qty");
            if (i == null || qty <= 0) return false;
            i.addProperty("Qty", qty);
            return true;
        });
        m.on("ProductITF14_DeleteMulti", r -> {
            List<String> codes = r.list("ITF14ListToDelete");
            if (codes.isEmpty()) codes = r.list("ITF14List");
            if (codes.isEmpty()) for (String s : SoapMethods.arg(r, "ITF14ListToDelete", "ITF14List").split(",")) codes.add(s.trim());
            boolean any = false;
            for (JsonElement e : w.list("products")) {
                JsonArray a = SoapMethods.arr(e.getAsJsonObject(), "ITF14s");
                for (int k = a.size() - 1; k >= 0; k--) {
                    if (codes.contains(SoapMethods.s(a.get(k).getAsJsonObject(), "ITF14"))) {
                        a.remove(k);
                        any = true;
                    }
                }
            }
            return any;
        });
        // Problems and flag types.
        m.on("ProductProblem_Add", this::addProblem);
        m.on("ProductProblem_Add_WithBin", this::addProblem);
        m.on("ProductProblem_Fix", r -> {
            long id = SoapMethods.intArg(r, 0, "ProblemID", "ID");
            JsonObject pr = w.find("productProblems", "ID", id);
            if (pr == null) return 0;
            pr.addProperty("Fixed", true);
            return 1; // the rows fixed
        });
        m.on("ProductProblem_Get", r -> {
            JsonObject p = m.product(r, ID);
            List<Soap.X> list = new ArrayList<>();
            for (JsonElement e : w.list("productProblems")) {
                JsonObject pr = e.getAsJsonObject();
                if (SoapMethods.s(pr, "ProductID").equalsIgnoreCase(SoapMethods.s(p, "ProductID")) && !SoapMethods.b(pr, "Fixed")) list.add(problemX(pr));
            }
            return list;
        });
        m.on("ProductProblem_GetAll", r -> problemsOf(m.product(r, ID)));
        m.on("ProductProblem_ListAll", r -> {
            List<Soap.X> list = new ArrayList<>();
            List<String> seen = new ArrayList<>();
            for (JsonElement e : w.list("productProblems")) {
                JsonObject pr = e.getAsJsonObject();
                String id = SoapMethods.s(pr, "ProductID").toUpperCase();
                if (SoapMethods.b(pr, "Fixed") || seen.contains(id)) continue;
                seen.add(id);
                JsonObject p = w.product(id);
                if (p != null) list.add(problemsOf(p));
            }
            return list;
        });
        m.on("ProductProblemFlagType_Create", r -> {
            String type = SoapMethods.arg(r.in("flag"), "ProductProblemType", "ProblemType", "Name");
            String description = SoapMethods.arg(r.in("flag"), "ProblemDescription", "Description");
            if (type.isEmpty()) return -1;
            // The answer is the new flag type's ID, or -1 when that type already has that description.
            for (JsonElement e : w.list("flagTypes")) {
                JsonObject o = e.getAsJsonObject();
                if (o.get("ProductProblemType").getAsString().equalsIgnoreCase(type)
                        && o.get("ProblemDescription").getAsString().equalsIgnoreCase(description)) return -1;
            }
            JsonObject f = new JsonObject();
            f.addProperty("ID", w.nextID());
            f.addProperty("ProductProblemType", type);
            f.addProperty("ProblemDescription", SoapMethods.arg(r.in("flag"), "ProblemDescription", "Description"));
            f.addProperty("Color", SoapMethods.arg(r.in("flag"), "Color"));
            f.addProperty("ClientID", m.user(r).get("clientID").getAsInt());
            w.list("flagTypes").add(f);
            return f.get("ID").getAsLong();
        });
        m.on("ProductProblemFlagType_Delete", r -> {
            JsonObject f = w.find("flagTypes", "ID", SoapMethods.arg(r, "ID"));
            return f != null && w.list("flagTypes").remove(f);
        });
        // Each problem type has its colour record ("flagTypeColors"), with or without flags of that type.
        m.on("ProductProblemFlagTypeColor_SetColor", r -> {
            JsonObject f = w.find("flagTypeColors", "ProductProblemType", SoapMethods.arg(r, "ProblemType"));
            if (f == null) return false;
            f.addProperty("Color", SoapMethods.arg(r, "Color"));
            return f.get("ID").getAsLong();
        });
        // Shadows and replacements.
        m.on("GetProductShadowsList", r -> new Soap.X("GetProductShadowsResponse").put("Shadows", SoapMethods.strings(m.product(r, "ID"), "Shadows")));
        m.on("ProductShadow_Create", r -> link(r, "Shadows", "ShadowProductID"));
        m.on("UpdateProductShadow_RefreshCache", r -> {
            // The shadow leaves the product it shadows; the parent named takes it on, an empty parent none.
            JsonPrimitive shadow = new JsonPrimitive(SoapMethods.s(m.product(r, "ShadowSku", "ShadowSKU", "Shadow"), "ProductID"));
            boolean any = false;
            for (JsonElement e : w.list("products")) any |= e.getAsJsonObject().has("Shadows") && e.getAsJsonObject().getAsJsonArray("Shadows").remove(shadow);
            return SoapMethods.arg(r, "ParentSku").isEmpty() ? any : link(r, "Shadows", "ShadowSku", "ShadowSKU", "Shadow");
        });
        m.on("ProductReplacement_ListALL", r -> new Soap.X("ProductReplacement_ListALLResponse").put("ReplacementSkus", SoapMethods.strings(m.product(r, ID), "Replacements")));
        m.on("ProductReplacement_Add", r -> link(r, "Replacements", "ReplacementSku", "ReplacementSKU", "Replacement"));
        m.on("UpdateProductReplacement_RefreshCache", r -> !r.bool("IsDeleted") ? link(r, "Replacements", "ReplacementSku", "ReplacementSKU", "Replacement")
                : SoapMethods.arr(m.product(r, ID), "Replacements").remove(new JsonPrimitive(SoapMethods.s(m.product(r, "ReplacementSku", "ReplacementSKU", "Replacement"), "ProductID"))));
        // Images.
        m.on("AddWarehouseImage", r -> imageX(addImage(m.product(r, ID), SoapMethods.arg(r, "FileName"), SoapMethods.arg(r, "ImageBase64", "Image", "ImageBytes"))));
        m.on("AddWarehouseImagesBulk", r -> {
            JsonObject p = m.product(r, ID);
            List<Soap.X> list = new ArrayList<>();
            List<String> images = r.list("Images");
            for (int i = 0; i < images.size(); i++) list.add(imageX(addImage(p, "image" + (i + 1) + ".jpg", images.get(i))));
            return list;
        });
        m.on("WarehouseImage_Delete", r -> {
            long id = SoapMethods.intArg(r, 0, "ID");
            for (JsonElement e : w.list("products")) {
                JsonArray a = SoapMethods.arr(e.getAsJsonObject(), "Images");
                for (int i = 0; i < a.size(); i++) {
                    if (a.get(i).getAsJsonObject().get("ID").getAsLong() == id) {
                        a.remove(i);
                        return true;
                    }
                }
            }
            return false;
        });
        m.on("WarehouseImage_SetPrimary", r -> {
            JsonObject p = m.product(r, ID);
            long id = SoapMethods.intArg(r, 0, "ID");
            boolean found = false;
            for (JsonElement e : SoapMethods.arr(p, "Images")) {
                JsonObject img = e.getAsJsonObject();
                boolean it = img.get("ID").getAsLong() == id;
                found |= it;
                img.addProperty("Primary", it && (!r.has("IsPrimary") || r.bool("IsPrimary")));
            }
            return found;
        });
        m.on("GetAllProductImages", r -> {
            List<Soap.X> list = new ArrayList<>();
            for (JsonElement e : SoapMethods.arr(m.product(r, ID), "Images")) list.add(imageX(e.getAsJsonObject()));
            return new Soap.X("GetAllProductImagesResponse").put("Success", true).put("ErrorMsg", "").put("WarehouseImages", list);
        });
        // Custom columns.
        m.on("LoadProductsWithCustomColumns_WithDataTypes", r -> {
            JsonObject p = m.product(r, "ProductID", "ProductIDs", "Sku");
            JsonObject values = p.has("CustomColumns") ? p.getAsJsonObject("CustomColumns") : new JsonObject();
            List<String> keys = new ArrayList<>();
            List<Soap.X> vals = new ArrayList<>();
            for (JsonElement e : w.list("customColumns")) {
                String name = e.getAsString();
                keys.add(name);
                vals.add(new Soap.X("UserDefinedColumnValue").put("DisplayName", name).put("Value", values.has(name) ? values.get(name).getAsString() : ""));
            }
            return new Soap.X("Result").put("CustomColumnValues", new Soap.X("CustomColumnValues").put("Keys", keys).put("Values", vals));
        });
        m.on("Product_UpdateCustomColumnValue", r -> {
            JsonObject p = m.product(r, ID);
            String column = SoapMethods.arg(r, "ColumnName");
            boolean known = false;
            for (JsonElement e : w.list("customColumns")) known |= e.getAsString().equalsIgnoreCase(column);
            if (!known) return false;
            if (!p.has("CustomColumns")) p.add("CustomColumns", new JsonObject());
            p.getAsJsonObject("CustomColumns").addProperty(column, SoapMethods.arg(r, "Value"));
            return true;
        });
        m.on("Products_SetInformation", r -> {
            Soap.Req info = r.in("ProductInformation");
            JsonObject p = m.product(info, "SKU", "ProductID");
            if (!p.has("Dimensions")) p.add("Dimensions", new JsonObject());
            JsonObject d = p.getAsJsonObject("Dimensions");
            for (String f : new String[] {"ShipLength", "ShipWidth", "ShipHeight", "Length", "Height", "Width", "CaseLength", "CaseHeight",
                    "CaseWidth", "ShipWeight", "CaseWeight", "PalletQty"}) {
                if (info.has(f)) d.addProperty(f, Double.parseDouble(info.str(f)));
            }
            if (info.has("ProductWeight")) p.addProperty("Weight", Double.parseDouble(info.str("ProductWeight")));
            if (info.has("CaseQty")) p.addProperty("QtyPerCase", info.integer("CaseQty", 1));
            return true;
        });
        // Pick-list helpers about products.
        m.on("PickList_FindScannedReplacement", r -> {
            JsonObject scanned = m.product(r, "ProductIdentifier");
            JsonObject pl = w.find("pickLists", "ID", SoapMethods.intArg(r, 0, "PickListID"));
            if (pl == null) throw new Soap.Fault("System.Exception: [BEGIN-ERROR]Pick list " + SoapMethods.arg(r, "PickListID") + " was not found.[END-ERROR]");
            for (JsonElement oe : pl.getAsJsonArray("OrderIDs")) {
                JsonObject o = w.find("orders", "ID", oe.getAsInt());
                if (o == null) continue;
                for (JsonElement ie : o.getAsJsonArray("Items")) {
                    JsonObject p = w.product(SoapMethods.s(ie.getAsJsonObject(), "ProductID"));
                    if (p == null) continue;
                    for (JsonElement rep : SoapMethods.arr(p, "Replacements")) {
                        if (rep.getAsString().equalsIgnoreCase(SoapMethods.s(scanned, "ProductID"))) return SoapMethods.s(p, "ProductID");
                    }
                }
            }
            return "";
        });
        m.on("PickList_GetValidSerials", r -> SoapMethods.strings(m.product(r, ID), "Serials"));
    }

    private JsonObject itf(JsonObject p, String code) {
        for (JsonElement e : SoapMethods.arr(p, "ITF14s")) if (SoapMethods.s(e.getAsJsonObject(), "ITF14").equals(code)) return e.getAsJsonObject();
        return null;
    }

    private Object addProblem(Soap.Req r) {
        JsonObject p = m.product(r, ID);
        String type = SoapMethods.arg(r, "ProblemType");
        if (!type.isEmpty() && w.find("flagTypes", "ProductProblemType", type) == null) {
            throw new Soap.Fault("System.Exception: [BEGIN-ERROR]" + type + " is not a flag type.[END-ERROR]");
        }
        JsonObject pr = new JsonObject();
        pr.addProperty("ID", w.nextID());
        pr.addProperty("ProductID", SoapMethods.s(p, "ProductID"));
        pr.addProperty("ProblemType", type);
        pr.addProperty("Description", SoapMethods.arg(r, "ProblemDescription", "Description"));
        pr.addProperty("Notes", SoapMethods.arg(r, "Notes"));
        pr.addProperty("ReferenceID", SoapMethods.intArg(r, 0, "ReferenceID"));
        pr.addProperty("BinName", SoapMethods.arg(r, "BinName"));
        pr.addProperty("WarehouseID", m.warehouseID(r));
        pr.addProperty("CreatedBy", m.user(r).get("id").getAsInt());
        pr.addProperty("CreatedOn", SoapMethods.now());
        pr.addProperty("Fixed", false);
        w.list("productProblems").add(pr);
        return pr.get("ID").getAsLong();
    }

    private Soap.X problemX(JsonObject pr) {
        return new Soap.X("ProductProblem")
                .put("ID", pr.get("ID").getAsLong())
                .put("ProductID", SoapMethods.s(pr, "ProductID"))
                .put("ProblemType", SoapMethods.s(pr, "ProblemType"))
                .put("Description", SoapMethods.s(pr, "Description"))
                .put("Notes", SoapMethods.s(pr, "Notes"))
                .put("ReferenceID", SoapMethods.i(pr, "ReferenceID"))
                .put("BinName", SoapMethods.s(pr, "BinName"))
                .put("WarehouseID", SoapMethods.i(pr, "WarehouseID"))
                .put("CreatedBy", SoapMethods.i(pr, "CreatedBy"))
                .put("CreatedOn", SoapMethods.s(pr, "CreatedOn"))
                .put("Fixed", SoapMethods.b(pr, "Fixed"));
    }

    private Soap.X problemsOf(JsonObject p) {
        List<Soap.X> list = new ArrayList<>();
        for (JsonElement e : w.list("productProblems")) {
            JsonObject pr = e.getAsJsonObject();
            if (SoapMethods.s(pr, "ProductID").equalsIgnoreCase(SoapMethods.s(p, "ProductID"))) list.add(problemX(pr));
        }
        return new Soap.X("ProductProblem_GetAll_Response").put("ProductID", SoapMethods.s(p, "ProductID")).put("ProductUPC", SoapMethods.s(p, "UPC"))
                .put("LogoURL", "").put("Problems", list);
    }

    /** Adds another product's SKU to a list of this product's (shadows, replacements); the SKU must exist and differ. */
    private Object link(Soap.Req r, String field, String... names) {
        JsonObject p = m.product(r, "ProductID", "ParentProductID", "ParentSku", "Sku");
        JsonObject other = w.product(SoapMethods.arg(r, names));
        if (other == null || other == p) return false;
        for (JsonElement e : SoapMethods.arr(p, field)) if (e.getAsString().equalsIgnoreCase(SoapMethods.s(other, "ProductID"))) return true;
        SoapMethods.arr(p, field).add(SoapMethods.s(other, "ProductID"));
        return true;
    }

    private JsonObject addImage(JsonObject p, String fileName, String base64) {
        if (base64.isEmpty()) throw new Soap.Fault("System.Exception: [BEGIN-ERROR]The image is empty.[END-ERROR]");
        JsonObject img = new JsonObject();
        img.addProperty("ID", w.nextID());
        img.addProperty("FileName", fileName.isEmpty() ? "image.jpg" : fileName);
        img.addProperty("Size", base64.length());
        img.addProperty("Primary", SoapMethods.arr(p, "Images").size() == 0);
        SoapMethods.arr(p, "Images").add(img);
        return img;
    }

    private Soap.X imageX(JsonObject img) {
        return new Soap.X("ProductImageWarehouse")
                .put("ID", img.get("ID").getAsLong())
                .put("FileName", SoapMethods.s(img, "FileName"))
                .put("Primary", SoapMethods.b(img, "Primary"))
                .put("ImageURL", "");
    }
}
