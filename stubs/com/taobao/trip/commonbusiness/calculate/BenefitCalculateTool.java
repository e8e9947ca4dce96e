/*
 * Stand-in for the shared business module's BenefitCalculateTool. execute evaluates each benefit's
 * condition (an expression such as "adultNum + childNum >= 2 && adultPrice >= 10000"; empty means
 * always) and money formula (such as "adultNum * 500"; empty means 0) against the order's numbers,
 * with Rhino as the expression engine. The answer maps 1 to the benefits that apply, largest discount
 * first, each with its formulaResult set, and 0 to those that don't (or whose expressions fail).
 */
package com.taobao.trip.commonbusiness.calculate;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.RhinoException;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

public class BenefitCalculateTool {

    private static final BenefitCalculateTool INSTANCE = new BenefitCalculateTool();

    public static BenefitCalculateTool getInstance() {
        return INSTANCE;
    }

    /** extraVariables (may be null) adds names the expressions may use. */
    public Map<Integer, ArrayList<? extends BaseBenefit>> execute(ArrayList<? extends BaseBenefit> benefits,
                                                                   BaseBenefitInfo info, Map<String, Object> extraVariables) {
        ArrayList<BaseBenefit> available = new ArrayList<BaseBenefit>();
        ArrayList<BaseBenefit> unavailable = new ArrayList<BaseBenefit>();
        Context cx = Context.enter();
        try {
            cx.setOptimizationLevel(-1);
            Scriptable scope = cx.initSafeStandardObjects();
            Map<String, Object> variables = info.variables();
            if (extraVariables != null) {
                variables.putAll(extraVariables);
            }
            for (Map.Entry<String, Object> entry : variables.entrySet()) {
                ScriptableObject.putProperty(scope, entry.getKey(), Context.javaToJS(entry.getValue(), scope));
            }
            if (benefits != null) {
                for (BaseBenefit benefit : benefits) {
                    benefit.formulaResult = 0;
                    try {
                        if (isBlank(benefit.condition)
                                || Context.toBoolean(cx.evaluateString(scope, benefit.condition, "condition", 1, null))) {
                            benefit.formulaResult = isBlank(benefit.perfMoneyFormula) ? 0
                                    : (int) Math.round(Context.toNumber(cx.evaluateString(scope, benefit.perfMoneyFormula, "formula", 1, null)));
                            available.add(benefit);
                            continue;
                        }
                    } catch (RhinoException e) {
                        // an expression that doesn't evaluate leaves the benefit unavailable
                    }
                    unavailable.add(benefit);
                }
            }
        } finally {
            Context.exit();
        }
        Collections.sort(available, new Comparator<BaseBenefit>() {
            @Override
            public int compare(BaseBenefit a, BaseBenefit b) {
                return b.formulaResult - a.formulaResult;
            }
        });
        Map<Integer, ArrayList<? extends BaseBenefit>> result = new HashMap<Integer, ArrayList<? extends BaseBenefit>>();
        result.put(1, available);
        result.put(0, unavailable);
        return result;
    }

    private static boolean isBlank(String s) {
        return s == null || s.trim().length() == 0;
    }
}
