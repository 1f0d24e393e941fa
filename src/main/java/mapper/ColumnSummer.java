package mapper;

final class ColumnSummer implements ItemVisitor {
    private String key;
    private double sum;
    private int decimals;

    ColumnSummer(final String key) {
        this.sum = 0.0;
        this.decimals = 0;
        this.key = key;
    }

    /**
     * Always returns true, so the visit goes on past disabled, empty or unparseable items.
     */
    public final boolean visit(final InfoViewHolder infoViewHolder) {
        if (infoViewHolder.isEnabledInView()) {
            String itemAttribute;
            if ((itemAttribute = infoViewHolder.getItemAttribute(this.key)) != null && itemAttribute.length() > 0) {
                // Decimal places count the characters after the first dot, and the widest value
                // seen wins. For example, "12.50" gives 5 - 2 - 1 = 2, and "12" without a dot 0.
                // This runs before parsing, so a value that fails to parse still widens it.
                if (itemAttribute.indexOf('.', 0) >= 0) {
                    this.decimals = Math.max(itemAttribute.length() - itemAttribute.indexOf('.', 0) - 1, this.decimals);
                }
                try {
                    this.sum += Double.parseDouble(itemAttribute);
                    return true;
                }
                catch (NumberFormatException ex) {
                    new StringBuilder("Viewer.calcTotal(").append(this.key).append(") tried to parse <").append(itemAttribute).append("> to a double.");
                }
            }
        }
        return true;
    }

    /**
     * Rounds away binary noise to the widest decimals seen. For example, 3.3000000000000003 with 2
     * decimals becomes round(330.00000000000003) / 100 = 3.3.
     */
    final double getRoundedTotal() {
        final long scale = (long)Math.pow(10.0, this.decimals);
        return (double)Math.round(this.sum * scale) / scale;
    }
}
