/*
 * Binds the remote controls held by a CtrlDataProvider into RecyclerView cards that can be tapped,
 * long-pressed, deleted and drag-reordered through the advrecyclerview draggable adapter contract.
 * Item ids and view types come straight from the provider, and stable ids let the drag manager
 * follow a card while it moves. Global flags in Contants are read on every bind to choose between
 * edit controls (delete button, drag handle) and the normal click surface, so cards only switch
 * mode when they are rebound. A finished move updates the provider in onMoveItem, renumbers the
 * controls and hands the new order to an OnListChangeListener. The highlighted power button is
 * carried across binds through lastView and lastId.
 */
package com.zalsatec.ykds.ctrl.ui.widget;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.common.Contants;
import com.common.Utility;
import com.h6ah4i.android.widget.advrecyclerview.draggable.DraggableItemAdapter;
import com.h6ah4i.android.widget.advrecyclerview.draggable.DraggableItemState;
import com.h6ah4i.android.widget.advrecyclerview.draggable.ItemDraggableRange;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractDraggableItemViewHolder;
import com.norvelor.live.R;
import com.zalsatec.ykds.ctrl.data.OnRvItemClickListener;
import com.zalsatec.ykds.ctrl.iclass.OnSceneItemClickListener;
import com.zalsatec.ykds.ctrl.model.RemoteControl;
import com.zalsatec.ykds.ctrl.utils.DrawableUtils;
import com.zalsatec.ykds.ctrl.utils.ViewUtils;
import com.zalsatec.ykds.sys.utils.Logger;
import com.zalsatec.ykds.sys.utils.ResourceManager;
import com.zalsatec.ykds.sys.utils.UiUtility;

import java.util.ArrayList;
import java.util.List;

public class CtrlAdapter
        extends RecyclerView.Adapter<CtrlAdapter.MyViewHolder>
        implements DraggableItemAdapter<CtrlAdapter.MyViewHolder>{
    private static final String TAG = "MyDraggableItemAdapter";

    /**
     * Every position passed to the callbacks below indexes into this provider, and onMoveItem
     * reorders it in place.
     */
    private CtrlDataProvider mProvider;
    OnRvItemClickListener mOnRvItemClickListener;
    Context ctx;
    OnListChangeListener onListChangeListener;
    Handler handler;
    private OnSceneItemClickListener listener;
    /**
     * lastView is the power button currently painted with the selected background and lastId the
     * stable id of its item; the id lets a rebind restore the highlight on whichever holder now
     * shows that item, and the view lets a recycled holder drop a highlight that belongs to
     * another item.
     */
    private View lastView;
    private long lastId = RecyclerView.NO_ID;


    public CtrlAdapter(Context ctx,
                       CtrlDataProvider mProvider,
                       OnRvItemClickListener mOnRvItemClickListener,
                       OnSceneItemClickListener listener) {
        this.ctx = ctx;
        this.mProvider = mProvider;
        // Required by the drag manager; the ids are the RemoteData ids, which are the items'
        // indices when the provider last built its list, so they stay unique and follow each
        // control as it moves.
        setHasStableIds(true);
        this.mOnRvItemClickListener = mOnRvItemClickListener;
        // Handler() binds to the looper of the constructing thread; it is used only to delay the
        // scene-select callback.
        handler = new Handler();

        this.listener = listener;
    }

    @Override
    public long getItemId(int position) {
        // The provider's getItem throws IndexOutOfBoundsException for a position outside
        // 0..getCount()-1.
        return mProvider.getItem(position).getId();
    }

    @Override
    public int getItemViewType(int position) {
        return mProvider.getItem(position).getViewType();
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is not used because every card shares one layout, and the provider builds every
        // item with view type 0.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_remote, parent, false);

        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {



        final RemoteControl bean = (RemoteControl) mProvider.getItem(position).getBean();
        // An early return leaves the recycled holder's previous text, images and listeners in
        // place.
        if (bean == null) {
            return;
        }

        // A recycled holder of the selected button loses the highlight; the selected item gets it.
        if (getItemId(position) == lastId) {
            holder.mPowerButton.setBackgroundResource(R.drawable.shape_scene_edit_deep);
            lastView = holder.mPowerButton;
        } else if (lastView == holder.mPowerButton) {
            holder.mPowerButton.setBackgroundResource(R.drawable.shape_scene);
        }

        holder.mPowerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // Power-button taps do nothing in edit mode or while Contants.isCanRipple is
                // false.
                if (!Contants.IS_EDIT_MODE) {
                    if (Contants.isCanRipple){


                        if(Contants.isHome){
                            // On the home screen the tag set in MyViewHolder, the whole item view,
                            // is passed to the listener at once, with no highlight change.
                            if (listener != null) if (view.getTag()!=null)listener.onSceneSelect((View)view.getTag(),position);
                        }else {
                            if (listener!=null){
                                if (lastView!=null) lastView.setBackgroundResource(R.drawable.shape_scene);
                                view.setBackgroundResource(R.drawable.shape_scene_edit_deep);
                                lastView = view;
                                lastId = getItemId(position);
                            }
                            // Elsewhere the highlight moves to this button right away and the
                            // listener is called 450 ms later on the handler's thread, with the
                            // position captured when this holder was bound.
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (listener != null) listener.onSceneSelect(view,position);
                                }
                            },450);
                        }
                    }
                }



            }

        });

        // Types "45" and "46" hide the power button; visibility is set in both branches because
        // holders are recycled between items.
        if ("45".equals(bean.getRcSBType())||"46".equals(bean.getRcSBType())){
            holder.mPowerButton.setVisibility(View.GONE);
        }else {
            holder.mPowerButton.setVisibility(View.VISIBLE);
        }


        //显示更新
        try {
            // With Contants.isZh true the name is prefixed with the room from Utility.getRoom;
            // otherwise the next line overwrites it with the bare name.
            holder.tvName.setText(Utility.getRoom(ctx,bean)+bean.getRcName());
            if (!Contants.isZh(ctx))holder.tvName.setText(bean.getRcName());
            holder.tvBrand.setText(bean.getRcNameCH());

            // resname picks the drawable name and tmptype the type used by the on/off check below.
            // For example type "21" with ui 14 gives "inductor_sp" and "7", so the icon is
            // yk_ctrl_d_inductor_sp; type "8" with any other ui gives "light" and "8". A
            // non-numeric type makes Integer.valueOf throw NumberFormatException, which the catch
            // below logs.
            String resname  = UiUtility.getTypeName(ctx,bean.getRcSBType());
            String tmptype  = bean.getRcSBType();
            //特殊 灯 幕布
            if (Integer.valueOf(bean.getRcSBType())==8&&bean.getUi()==5){
                resname="night_light_sp";
                tmptype = "7";
            }else if (Integer.valueOf(bean.getRcSBType())==8&&bean.getUi()==6){
                resname="adjuster_sp";
                tmptype = "7";
            }else if (Integer.valueOf(bean.getRcSBType())==21&&bean.getUi()==13){
                resname="light_sp";
                tmptype = "7";
            }else if (Integer.valueOf(bean.getRcSBType())==21&&bean.getUi()==14){
                resname="inductor_sp";
                tmptype = "7";
            }else if (Integer.valueOf(bean.getRcSBType())==21&&bean.getUi()==15){
                resname="camera_h_sp";
                tmptype = "7";
            }else if (Integer.valueOf(bean.getRcSBType())==23&&bean.getUi()==11){
                resname="curtain_sp";
                tmptype = "7";
            }else if(Integer.valueOf(bean.getRcSBType())==8){
                resname = "light";  tmptype="8";
            }


            // The drawable is resolved by name at runtime, so each resname needs a yk_ctrl_d_
            // resource, and a matching _on resource for the on state.
            holder.iv.setImageResource(ResourceManager.getIdByName(ctx, ResourceManager.drawable,"yk_ctrl_d_" + resname));



            // Reset to the off icon first, since a recycled holder may still show item_power_on.
            holder.ivPower.setImageResource(R.drawable.item_power);

            if (!TextUtils.isEmpty(tmptype)){

                // Items with a status icon show on when isOpen() or Is_switch is "1"; others show
                // on only for tmptype "8" with Is_switch "1", so the special cases above, forced
                // to "7", light up only through hasIvStatus.
                if (bean.hasIvStatus()){
                    if (bean.isOpen()||"1".equals(bean.getIs_switch())) {
                        holder.iv.setImageResource(ResourceManager.getIdByName(ctx, ResourceManager.drawable, "yk_ctrl_d_" + resname + "_on"));
                        holder.ivPower.setImageResource(R.drawable.item_power_on);
                    }
                }else {
                    if (tmptype.equals("8")&&"1".equals(bean.getIs_switch())) {
                        holder.iv.setImageResource(ResourceManager.getIdByName(ctx, ResourceManager.drawable, "yk_ctrl_d_" + resname + "_on"));
                        holder.ivPower.setImageResource(R.drawable.item_power_on);
                    }
                }
            }


            // Offline cards drop the icon to alpha 70 of 255 and the name to half opacity; the
            // brand line is half opacity in both cases.
            if (bean.isOnline()){
                holder.iv.setImageAlpha(255);
                holder.tvBrand.setAlpha(0.5f);
                holder.tvName.setAlpha(1f);
            }else {
                holder.iv.setImageAlpha(70);
                holder.tvBrand.setAlpha(0.5f);
                holder.tvName.setAlpha(0.5f);
            }


        } catch (Exception e) {

            // Any exception in this block is only logged, and binding continues with the edit-mode
            // controls below.
            Logger.e("ppap",e.toString());
        }

        // Edit mode shows the delete button and drag handle and hides clickView; normal mode does
        // the reverse.
        holder.mDeleteButton.setVisibility(Contants.IS_EDIT_MODE?View.VISIBLE:View.GONE);
        holder.mDeleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnRvItemClickListener != null) {
                    // Delete taps and normal taps call the same onItemClick, so the two differ
                    // only by the edit-mode flag at the moment of the tap.
                    mOnRvItemClickListener.onItemClick(position);
                }

            }
        });

        holder.clickView.setVisibility(Contants.IS_EDIT_MODE?View.GONE:View.VISIBLE);
        holder.clickView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnRvItemClickListener != null) {
                    mOnRvItemClickListener.onItemClick(position);
                }
            }
        });
        holder.clickView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mOnRvItemClickListener != null) {
                    mOnRvItemClickListener.onItemLongClick(position);
                }

                // Returning true consumes the long press, so no click follows it.
                return true;
            }


        });

        holder.mDragHandle.setVisibility(Contants.IS_EDIT_MODE?View.VISIBLE:View.GONE);

        // set background resource (target view ID: container)
        final DraggableItemState dragState = holder.getDragState();

        // The background is rewritten only when the drag state changed: the lifted item gets
        // main_ctrl_btn_drag and every other state main_ctrl_btn.
        if (dragState.isUpdated()) {
            int bgResId;

            if (dragState.isActive()) {
                bgResId = R.drawable.main_ctrl_btn_drag;

                // need to clear drawable state here to get correct appearance of the dragging item.
                DrawableUtils.clearState(holder.mContainer.getForeground());
            } else if (dragState.isDragging()) {
                bgResId = R.drawable.main_ctrl_btn;
            } else {
                bgResId = R.drawable.main_ctrl_btn;
            }

            holder.mContainer.setBackgroundResource(bgResId);
        }
    }

    @Override
    public int getItemCount() {
        return mProvider.getCount();
    }

    @Override
    public void onMoveItem(int fromPosition, int toPosition) {
        Log.d(TAG, "onMoveItem(fromPosition = " + fromPosition + ", toPosition = " + toPosition + ")");

        // The provider moves first, so the list built below already reflects the drop.
        mProvider.moveItem(fromPosition, toPosition);


        if (onListChangeListener!=null){

            // Each non-null bean is numbered 0, 1, 2… in the new order through setPosition; for
            // example moving item 0 to 2 in [A,B,C] gives [B,C,A] with positions 0, 1, 2. Null
            // beans are skipped and take no number.
            List<RemoteControl> controls  = new ArrayList<>();
            int position = 0;
            for (CtrlDataProvider.RemoteData bean:mProvider.getData()
                 ) {
                if (bean.getBean()==null)continue;

                bean.getBean().setPosition(position);
                controls.add(bean.getBean());
                position++;

            }
            // No callback is made when no bean survived the filter.
            if(controls.size()==0)return;
            onListChangeListener.onListChange(controls);
        }
    }

    public void setOnListChangeListener(OnListChangeListener onListChangeListener) {
        this.onListChangeListener = onListChangeListener;
    }

    @Override
    public boolean onCheckCanStartDrag(MyViewHolder holder, int position, int x, int y) {
        // x, y --- relative from the itemView's top-left
        final View containerView = holder.mContainer;
        final View dragHandleView = holder.mDragHandle;

        // Converts the touch point from itemView coordinates into the container's, adding its
        // translation rounded to the nearest pixel, so the hit test against the drag handle still
        // lines up while the container is shifted.
        final int offsetX = containerView.getLeft() + (int) (containerView.getTranslationX() + 0.5f);
        final int offsetY = containerView.getTop() + (int) (containerView.getTranslationY() + 0.5f);

        return ViewUtils.hitTest(dragHandleView, x - offsetX, y - offsetY);
    }

    @Override
    public ItemDraggableRange onGetItemDraggableRange(MyViewHolder holder, int position) {
        // no drag-sortable range specified
        return null;
    }

    /**
     * Each child is looked up once per inflated view; the power button's tag holds the whole item
     * view, which the home-screen tap passes to the listener.
     */
    public static class MyViewHolder extends AbstractDraggableItemViewHolder {
        public RelativeLayout mContainer;
        public View mDragHandle;
        ImageView mDeleteButton;
        RelativeLayout mPowerButton;
        ImageView iv,ivPower;
        TextView tvBrand,tvName;
        public View clickView;


        public MyViewHolder(View v) {
            super(v);
            mContainer    = (RelativeLayout) v.findViewById(com.jaeger.library.R.id.container);
            mDragHandle   = v.findViewById(R.id.drag_handle);
            clickView     = v.findViewById(R.id.click_view);
            mDeleteButton = (ImageView) v.findViewById(R.id.grid_item_delte);
            mPowerButton  = (RelativeLayout) v.findViewById(R.id.grid_item_power);
            mPowerButton.setTag(v);
            iv  = (ImageView) v.findViewById(R.id.item_scene_iv_brand);
            ivPower  = (ImageView) v.findViewById(R.id.iv_power);
            tvBrand  = (TextView) v.findViewById(R.id.item_tv_brand);
            tvName  = (TextView) v.findViewById(R.id.item_tv_name);

        }

    }

    @Override
    public void onItemDragStarted(int position) {
        // A full rebind at drag start and end lets every card re-evaluate its drag background and
        // edit-mode visibility.
        notifyDataSetChanged();
    }

    @Override
    public void onItemDragFinished(int fromPosition, int toPosition, boolean result) {
        notifyDataSetChanged();
    }

    @Override
    public boolean onCheckCanDrop(int draggingItemPosition, int dropPosition) {
        // Any drop position is accepted.
        return true;
    }


    /**
     * Receives the renumbered controls after each move.
     */
    public interface OnListChangeListener{
        public void onListChange(List<RemoteControl> controls);
    }
}
